/*
 * Runs as a coroutine body that packs log files, rejects a log that is too small and opens an
 * email app with the log. The file building happens on Dispatchers.IO, and the rest runs in the
 * caller's context. Only the failure branches set model.loading back to false.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import com.synerix.android.recorder.base.buildEmailIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File
import com.synerix.android.recorder.base.LogUploadUtil
import com.synerix.android.recorder.base.RRemoteConfigUtil

class BugReportModelEmailLogClosure1x1(
    private val logFiles: Array<File>?,
    private val model: BugReportModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val files = logFiles
        // A null or empty array skips packing, leaving logFile null for the email intent.
        val logFile = if (files != null && files.isNotEmpty()) {
            // Pack the logs off the main thread
            withContext(Dispatchers.IO) {
                val address = RRemoteConfigUtil.remoteConfig("email")
                LogUploadUtil.buildLogFile(address, files)
            }
        } else {
            null
        }
        // 1.5 * 1024 is 1536 bytes: a 1000-byte log stops here with a toast, while a 2000-byte one
        // goes on; a file that does not exist also goes on.
        if (logFile != null && logFile.exists() && logFile.length() < 1.5 * 1024) {
            model.loading.value = false
            Toast.makeText(context, "The size of log file is too small", Toast.LENGTH_LONG).show()
            return
        }
        val attachFileIntent = buildEmailIntent(logFile, null, context, true)

        // First try the intent built with true directly; if nothing resolves it, fall back to a
        // chooser over the intent built with false.
        if (attachFileIntent != null && attachFileIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(attachFileIntent)
        } else {
            val emailIntent = buildEmailIntent(logFile, null, context, false)
            emailIntent?.let {
                val chooser = Intent.createChooser(emailIntent, context.getString(R.string.vidma_report_bug_by_email))
                if (chooser.resolveActivity(context.packageManager) != null) {
                    context.startActivity(chooser)
                } else {
                    val toast = Toast.makeText(
                        context,
                        context.getString(R.string.vidma_no_gmail_installed),
                        Toast.LENGTH_LONG
                    )
                    c_2.showToastSafely(toast)
                    // Along with the size check, this is the only branch that clears loading here.
                    model.loading.value = false
                }
            }
        }
    }
}
