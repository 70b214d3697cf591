/*
 * Ends each image upload. A successful task adds its URI string to FeedbackUtil.imageUris. Every
 * completion counts down uploadLatch so the waiting coroutine can continue.
 */
package com.synerix.android.lib.feedback

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UploadCompleteListener : OnCompleteListener<Uri> {

    override fun onComplete(task: Task<Uri>) {
        if (task.isSuccessful) {
            FeedbackUtil.imageUris?.add(task.result.toString())
        } else {
            Log.e(
                FeedbackUtil.TAG,
                "fail to get image uri"
            )
        }
        FeedbackUtil.uploadLatch?.countDown()
    }
}
