/*
 * Builds a zip of the given log files named with a persistent install UUID and uploads it, unless
 * an upload is already running. The UUID is stored under "firebase_uuid" in AppPrefs and is
 * created on the first run. A null file array skips the upload and logs an error.
 */
package com.synerix.android.recorder.base

import android.text.TextUtils
import android.util.Log
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.UUID

internal class LogUploadUtilUploadElkLogsBeforeFirebaseReportClosure1x1(
    private val tag: String?,
    private val files: Array<File>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A stored value that is null or empty is replaced by a new random UUID and saved, so
        // later uploads reuse the same prefix.
        var uuid = AppPrefs.appPrefs.getString("firebase_uuid", "") ?: ""
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
            AppPrefs.saveString("firebase_uuid", uuid)
        }

        // The UUID is written to Logcat, and to L as well when debug logging is on.
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val message = "getUUID=$uuid"
            Log.d("FirebaseCollectionWrap", message)
            if (AppLogger.debugEnabled) {
                L.d("FirebaseCollectionWrap", message)
            }
        }

        val zipFileName = LogUploadUtil.buildZipFileName(uuid, tag)

        AppLogger.logDebug(LogUploadUtil.TAG) {
            "------- extra file key $zipFileName -------------"
        }

        val extraFiles = files
        // An empty array still gets through and produces a zip with no entries.
        if (extraFiles != null && extraFiles.size >= 0) {
            val appSettings = LogUploadUtil
            // The new zip is created only when no upload is running, so no unsent archive is left
            // in L.logDir.
            if (!appSettings.uploadingLogs) {
                val logZip = appSettings.createZipLog(zipFileName, extraFiles)
                LogUploadUtil.uploadZipLogReal(logZip)
            }
        } else {
            Log.e(LogUploadUtil.TAG, "no more log file")
        }
    }
}
