/*
 * Zips every file in the vidma_log folder under the log directory, names the archive from the
 * stored firebase_uuid and the given tag, then hands it to LogUploadUtil for upload.
 */
package com.synerix.android.recorder.base

import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import java.io.File

class LogUploadTask(private val tag: String) : Runnable {

    override fun run() {
        // listFiles gives null when the folder is missing or unreadable. In that case, or when the
        // folder is empty, no zip is built.
        val files = File(L.logDir, "vidma_log").listFiles() ?: return
        if (files.isEmpty()) {
            return
        }
        // A missing preference becomes an empty string.
        val uuid = AppPrefs.appPrefs.getString("firebase_uuid", "") ?: ""
        val zipFile = LogUploadUtil.createZipLog(LogUploadUtil.buildZipFileName(uuid, tag), files)
        LogUploadUtil.uploadZipLogReal(zipFile)
    }
}
