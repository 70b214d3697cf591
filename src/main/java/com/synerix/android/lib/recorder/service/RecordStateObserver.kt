package com.synerix.android.lib.recorder.service

import android.annotation.SuppressLint
import androidx.lifecycle.z_2
import com.synerix.android.lib.recorder.contract.RecordState

class RecordStateObserver(
    val service: RecorderService
) : z_2<RecordState> {

    @SuppressLint("NotificationPermission")
    override fun d(state: RecordState) {
        if (service.recordState != state) {
            service.startNotification()
        }
        service.recordState = state
    }
}
