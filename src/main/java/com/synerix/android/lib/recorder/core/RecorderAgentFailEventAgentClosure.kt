/*
 * Fills an analytics event bundle for a recorder failure by combining the error code, channel and
 * exception type given at construction with shared recorder state: projection tag, CPU ABI, a
 * yes/no install-day flag and the active engine kind.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle
import com.synerix.android.lib.recorder.core.v2.MediaCodecEngineV2
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.recorder.base.app.AppPrefs
import app.recorder.ScreenRecorder

internal class RecorderAgentFailEventAgentClosure(
    private val errorCode: String,
    private val channel: String?,
    private val exceptionType: String?
) : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("from", ScreenRecorder.projectionTag)
        onEvent.putString("error_code", errorCode)
        onEvent.putString("cpu_abi", ClickDebounce.cpuAbi().toString())
        onEvent.putString("is_first", if (AppPrefs.isInstalledToday()) "yes" else "no")
        // Channel and reason are written only when non-null, so a missing value leaves its key out
        // of the bundle.
        if (channel != null) {
            onEvent.putString("channel", channel)
        }
        if (exceptionType != null) {
            onEvent.putString("reason", "Exception: $exceptionType")
        }
        if (RecorderAgent.engine is MediaCodecEngineV2) {
            onEvent.putString("type", "MediaCodec")
        } else {
            onEvent.putString("type", "MediaRecorder")
        }
    }
}
