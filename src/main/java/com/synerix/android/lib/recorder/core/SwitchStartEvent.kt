/*
 * Fills the switch-start event Bundle with the projection tag, an orientation derived from the
 * configured record size, and the CPU ABI as text.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle
import app.recorder.ScreenRecorder
import com.synerix.android.screen.recorder.util.SettingsRecorderConfig
import com.synerix.android.lib.recorder.util.getRecordSize
import com.synerix.android.recorder.base.ClickDebounce

internal object SwitchStartEvent : Function1<Bundle, Unit> {
    override fun invoke(toPutEvent: Bundle) {
        toPutEvent.putString("from", ScreenRecorder.projectionTag)
        // Uses a default SettingsRecorderConfig when the live data holds no value.
        val selected = ScreenRecorder.infoLiveData.value ?: SettingsRecorderConfig()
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
