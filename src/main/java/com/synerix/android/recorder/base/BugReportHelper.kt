/*
 * Builds a mail intent that attaches a log file, a source URI or both as shareable content URIs,
 * and stops log collection. buildEmailIntent returns null when an attachment is unusable or when
 * there is none, so callers must check for null. stopLogCollection writes a closing log line, then
 * turns logging off and clears the stored report time.
 */
package com.synerix.android.recorder.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.util.Log
import android.widget.Toast
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.provider.RFileProvider
import com.synerix.android.recorder.base.utils.MemoryUtil
import com.synerix.android.recorder.log.L
import settings.AppSettings
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Returns null after a toast when a file is given but is missing or unreadable, and returns null
 * when neither file nor sourceUri yields a URI. With gmail true, the intent is pinned to the Gmail
 * app package, so resolveActivity returns null if that app is absent.
 */
fun buildEmailIntent(
    file: File?,
    sourceUri: Uri?,
    context: Context,
    gmail: Boolean
): Intent? {
    val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
    emailIntent.type = "application/zip"
    emailIntent.putExtra(
        Intent.EXTRA_EMAIL, arrayOf("bughunter@support.example")
    )
    // The pattern yields a 14-digit local timestamp, so subjects sort by the time they were sent.
    val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
    val dateStr = format.format(Date(System.currentTimeMillis()))
    val isLite = AppSettings.isLite
    if (isLite) {
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[bug hunter]Lite-Debug Log-$dateStr")
    } else {
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[bug hunter]Pro-Debug Log-$dateStr")
    }
    // The template's placeholders are filled in this order: device model, SDK level, version code,
    // version name. Reordering the arguments would put values in the wrong places.
    val emailBody =
        context.resources.getString(R.string.vidma_email_body_template).format(
            Build.MODEL, Build.VERSION.SDK_INT, ClickDebounce.appVersionCode(),
            AppSettings.versionName
        )
    emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)

    // A null file skips this check, and then only sourceUri is attached.
    if (file != null && (!file.exists() || !file.canRead())) {
        Toast.makeText(context, "Attachment Error", Toast.LENGTH_SHORT).show()
        return null
    }
    val uris = arrayListOf<Uri>()
    file?.let {
        val uri = RFileProvider.create(
            context.applicationContext, context.packageName + ".RFileProvider"
        ).getUriForFile(file)
        uris.add(uri)
    }
    sourceUri?.let {
        val uri = AppUtils.toShareableUri(context, sourceUri)
        uris.add(uri)
    }
    if (uris.isEmpty()) {
        return null
    }
    emailIntent.putParcelableArrayListExtra(
        Intent.EXTRA_STREAM,
        uris
    )
    if (gmail) {
        emailIntent.`package` = "com.google.android.gm"
    }
    return emailIntent
}

fun stopLogCollection(context: Context) {
    MemoryUtil.logPhoneMemoryData(context)
    if (AppLogger.isLoggable(Log.INFO)) {
        val messageBuilder = StringBuilder()
            .append("<<< user stops collecting log, pid:")
            .append(Process.myPid())
            .append(" uuid: ")
        // The UUID is created once and saved, so later calls log the same value.
        val uuid = AppPrefs.appPrefs.getString("firebase_uuid", "") ?: ""
        val result = if (uuid.isEmpty()) {
            val uuidStr = UUID.randomUUID().toString()
            AppPrefs.saveString("firebase_uuid", uuidStr)
            uuidStr
        } else {
            uuid
        }
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val uuidMessage = "getUUID=$result"
            Log.d("FirebaseCollectionWrap", uuidMessage)
            if (AppLogger.debugEnabled) {
                L.d("FirebaseCollectionWrap", uuidMessage)
            }
        }
        val message =
            messageBuilder.append(result).append("<<<")
                .toString()
        Log.i("BugReportHelper", message)
        if (AppLogger.debugEnabled) {
            L.info("BugReportHelper", message)
        }
    }
    // Logging is switched off only after the closing message above has been emitted.
    L.setFileOutput(false)
    AppLogger.logLevel = Log.ASSERT
    AppLogger.debugEnabled = false

    // Zero clears the stored report time.
    AppPrefs.saveLong("report_log_time_key", 0L)
}
