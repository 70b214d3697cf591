package com.synerix.android.lib.recorder.core

import android.os.Bundle
import app.recorder.ScreenRecorder
import app.recorder.state.DefaultRecorderSettings
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.lib.recorder.util.getRecordSize

internal object SwitchStartEvent : Function1<Bundle, Unit> {
    override fun invoke(toPutEvent: Bundle) {
        toPutEvent.putString("from", ScreenRecorder.projectionTag)
        val selected = ScreenRecorder.infoLiveData.value ?: DefaultRecorderSettings()
        val pair = getRecordSize(RecorderAgent.appContext!!, selected)
        toPutEvent.putString(
            "orientation",
            if (pair.first > pair.second) {
                "landscape"
            } else {
                "portrait"
            }
        )
        toPutEvent.putString("cpu_abi", ClickDebounce.cpuAbi().toString())
    }
}
