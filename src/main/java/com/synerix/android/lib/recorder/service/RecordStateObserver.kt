/*
 * Passes record state changes from LiveData to RecorderService: when the delivered state differs
 * from the service's stored one, it refreshes the foreground notification, then stores the new
 * state.
 */
package com.synerix.android.lib.recorder.service

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState

class RecordStateObserver(
    val service: RecorderService
) : Observer<RecordState> {

    @SuppressLint("NotificationPermission")
    override fun onChanged(state: RecordState) {
        if (service.recordState != state) {
            service.startNotification()
        }
        service.recordState = state
    }
}
