package com.synerix.android.lib.media.editor.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import com.synerix.android.recorder.base.buildEmailIntent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MediaPlayerActivityEmailLogAndVideoClosure1x1(
    private val logFiles: Array<out File>?,
    private val activity: MediaPlayerActivity,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = if (logFiles != null && logFiles.isNotEmpty()) {
            // Packs the log files off the main thread
            withContext(Dispatchers.IO, MediaPlayerActivityEmailLogAndVideoClosure1x1x1(logFiles))
        } else {
            null
        }

        val gmailIntent =
            buildEmailIntent(file, activity.editMediaUri, context, true)
        if (gmailIntent?.resolveActivity(context.packageManager) != null) {
            context.startActivity(gmailIntent)
        } else {
            buildEmailIntent(file, activity.editMediaUri, context, false)
                ?.let { emailIntent ->
                val chooserIntent = Intent.createChooser(
                    emailIntent,
                    context.getString(R.string.vidma_report_bug_by_email)
                )
                if (chooserIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(chooserIntent)
                } else {
                    c_2.showToastSafely(
                        Toast.makeText(
                            context,
                            context.getString(R.string.vidma_no_gmail_installed),
                            Toast.LENGTH_LONG
                        )
                    )
                }
            }
        }
    }
}
