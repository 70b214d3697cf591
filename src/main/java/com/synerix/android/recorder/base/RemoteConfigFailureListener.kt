/*
 * Reports a failed remote-config task by posting false to configLiveData; postValue can be called
 * from any thread.
 */
package com.synerix.android.recorder.base

import com.google.android.gms.tasks.OnFailureListener

class RemoteConfigFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        RRemoteConfigUtil.configLiveData.postValue(false)
    }
}
