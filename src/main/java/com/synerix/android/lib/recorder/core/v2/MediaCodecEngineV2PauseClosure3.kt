/*
 * Builds a log line that reads ScreenRecorder.recordState on every call, so it shows the state at
 * logging time.
 */
package com.synerix.android.lib.recorder.core.v2

import app.recorder.ScreenRecorder

internal object MediaCodecEngineV2PauseClosure3 : () -> String {
    override fun invoke(): String {
        return "MediaCodecEngine msg_pause action is illegal because of curState: ${ScreenRecorder.recordState}"
    }
}
