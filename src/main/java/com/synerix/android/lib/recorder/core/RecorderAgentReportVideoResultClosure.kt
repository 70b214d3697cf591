/*
 * Fills an event bundle for a video result with the channel given at construction and shared
 * recorder state: projection tag, orientation, quality, CPU ABI, a yes/no install-day flag and
 * engine kind.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle
import com.synerix.android.lib.recorder.core.v2.MediaCodecEngineV2
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.recorder.base.app.AppPrefs
import app.recorder.ScreenRecorder
import com.synerix.android.screen.recorder.util.SettingsRecorderConfig

internal class RecorderAgentReportVideoResultClosure(
    private val channel: String
) : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("from", ScreenRecorder.projectionTag)
        onEvent.putString("orientation", RecorderAgent.screenOrientation)
        (ScreenRecorder.infoLiveData.value ?: SettingsRecorderConfig()).let {
            // Quality comes from the live recorder info, or from a newly built default config when
            // that holds no value, so the key is always written.
            onEvent.putString("quality", it.quality.name)
        }
        onEvent.putString("cpu_abi", ClickDebounce.cpuAbi().toString())
        onEvent.putString("channel", channel)
        onEvent.putString("is_first", if (AppPrefs.isInstalledToday()) "yes" else "no")
        // Only a MediaCodecEngineV2 engine is reported as MediaCodec, and any other engine value
        // is reported as MediaRecorder.
        if (RecorderAgent.engine is MediaCodecEngineV2) {
            onEvent.putString("type", "MediaCodec")
        } else {
            onEvent.putString("type", "MediaRecorder")
        }
    }
}
