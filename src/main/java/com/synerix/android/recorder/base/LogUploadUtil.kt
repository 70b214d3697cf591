package com.synerix.android.recorder.base

import android.net.Uri
import android.util.Log
import androidx.datastore.preferences.b_2
import com.synerix.android.recorder.log.L
import logstore.AppSettings
import java.io.File

object LogUploadUtil {

    fun uploadZipLogReal(zipFile: File?) {
        AppSettings.Holder.INSTANCE.setUploadingLogs(true)
        val storageRef = b_2.getStorageInstance().reference
        val uploadTask = zipFile?.let {
            val uri = Uri.fromFile(it)
            val fileRef = storageRef.child("log/testing/${uri.lastPathSegment}")
            fileRef.putFile(uri)
        }
        uploadTask?.addOnFailureListener(LogUploadFailureListener())
            ?.addOnSuccessListener {
                Log.d(TAG, "successful")
                AppSettings.Holder.INSTANCE.setUploadingLogs(false)
                L.setEnabled(false)
                AppLogger.debugEnabled = false
                zipFile?.delete()
            }?.addOnProgressListener {
                Log.d(TAG, "progress listener: bytesTransferred: ${it.bytesTransferred} totalByteCount: ${it.totalByteCount}")
            }

        if (uploadTask == null) {
            AppSettings.Holder.INSTANCE.setUploadingLogs(false)
        }
    }

    internal const val TAG = "LogUploadUtil"
}
