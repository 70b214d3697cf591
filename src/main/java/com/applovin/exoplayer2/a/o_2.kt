package com.applovin.exoplayer2.a

import android.net.Uri

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

/** Turns a finished upload into the task that resolves the uploaded file's download URL. */
class o_2(@JvmField val captured: Any) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {

    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        // Throws ClassCastException if captured is not a StorageReference.
        val reference = captured as StorageReference
        // A failed upload rethrows its own exception, so the chained task fails with that cause.
        if (!task.isSuccessful) {
            task.exception?.let { throw it }
        }
        return reference.downloadUrl
    }
}
