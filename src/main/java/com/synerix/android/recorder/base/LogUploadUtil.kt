/*
 * Zips log files from L.logDir and uploads them to Firebase Storage under "log/testing/". The
 * uploadingLogs flag is raised when an upload starts and cleared when it succeeds or when there is
 * no file to send. On success the zip is deleted and debug logging is switched off in L and
 * AppLogger.
 */
package com.synerix.android.recorder.base

import android.net.Uri
import android.util.Log
import androidx.datastore.preferences.b_2
import com.synerix.android.recorder.log.L
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogUploadUtil {

    const val WILL_UPLOAD_LOG_KEY = "will_upload_log"

    const val LOG_SAMPLE_PARAM = "log_sample_params"

    /**
     * Read from other threads to skip starting a second upload while one is running.
     */
    @Volatile
    var uploadingLogs = false

    @Volatile
    var uploadDisabled = false

    /**
     * Runs submitBug work one task at a time, off the caller's thread.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Example: uuid "abc" with a null tag gives "abc_log_<millis>.zip".
     */
    fun buildZipFileName(uuid: String, tag: String?): String {
        return "${uuid}_${tag ?: "log"}_${System.currentTimeMillis()}.zip"
    }

    fun createZipLog(zipFileName: String, files: Array<File>): File {
        val zipFile = File(L.logDir, zipFileName)
        ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
            for (file in files) {
                // Directories and missing paths are skipped, so the zip may have no entries.
                if (file.isFile) {
                    zip.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
        }
        return zipFile
    }

    fun buildLogFile(address: String, files: Array<File>): File {
        return createZipLog(buildZipFileName(address, "email"), files)
    }

    fun submitBug(callback: (Array<File>) -> Unit) {
        executor.execute {
            // A missing or unreadable "vidma_log" directory gives the callback an empty array
            // rather than null.
            callback(File(L.logDir, "vidma_log").listFiles() ?: emptyArray())
        }
    }

    fun uploadZipLogReal(zipFile: File?) {
        uploadingLogs = true
        val storageRef = b_2.getStorageInstance().reference
        val uploadTask = zipFile?.let {
            val uri = Uri.fromFile(it)
            val fileRef = storageRef.child("log/testing/${uri.lastPathSegment}")
            fileRef.putFile(uri)
        }
        // The failure listener is a separate class; only the success path here clears
        // uploadingLogs and deletes the zip.
        uploadTask?.addOnFailureListener(LogUploadFailureListener())
            ?.addOnSuccessListener {
                Log.d(TAG, "successful")
                uploadingLogs = false
                L.debugEnabled = false
                AppLogger.debugEnabled = false
                zipFile?.delete()
            }?.addOnProgressListener {
                Log.d(TAG, "progress listener: bytesTransferred: ${it.bytesTransferred} totalByteCount: ${it.totalByteCount}")
            }

        // With a null file, no task exists and no listener would ever reset the flag, so it is
        // cleared here.
        if (uploadTask == null) {
            uploadingLogs = false
        }
    }

    internal const val TAG = "LogUploadUtil"
}
