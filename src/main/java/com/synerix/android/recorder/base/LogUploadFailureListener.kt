/*
 * Logs a failed log upload with its exception and clears the shared uploadingLogs flag in
 * LogUploadUtil.
 */
package com.synerix.android.recorder.base

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

class LogUploadFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e(LogUploadUtil.TAG, "upload failed", exception)
        LogUploadUtil.uploadingLogs = false
    }
}
