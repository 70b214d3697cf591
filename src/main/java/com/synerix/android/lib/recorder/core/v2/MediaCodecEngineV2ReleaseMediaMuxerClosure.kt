/*
 * Supplies the fixed log message for the releaseMediaMuxer step.
 */
package com.synerix.android.lib.recorder.core.v2

internal object MediaCodecEngineV2ReleaseMediaMuxerClosure : Function0<String> {
    override fun invoke() = "method->releaseMediaMuxer"
}
