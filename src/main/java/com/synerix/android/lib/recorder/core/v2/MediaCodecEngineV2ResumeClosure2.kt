/*
 * Builds the illegal-resume message, reading ScreenRecorder.recordState only when invoked.
 */
package com.synerix.android.lib.recorder.core.v2

import app.recorder.ScreenRecorder

internal object MediaCodecEngineV2ResumeClosure2 : Function0<String> {
    override fun invoke() =
        "MediaCodecEngine msg_resume action is illegal because of curState: ${ScreenRecorder.recordState}"
}
