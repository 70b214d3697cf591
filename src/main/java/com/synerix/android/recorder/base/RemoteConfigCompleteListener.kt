/*
 * When the Boolean task completes, attaches a success listener that runs
 * RRemoteConfigUtilConfigClosure1x1 and a failure listener that posts false; a completed Task
 * calls such listeners at once.
 */
package com.synerix.android.recorder.base

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class RemoteConfigCompleteListener :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        task.addOnSuccessListener(FunctionSuccessListener(RRemoteConfigUtilConfigClosure1x1))
        task.addOnFailureListener(RemoteConfigFailureListener())
    }
}
