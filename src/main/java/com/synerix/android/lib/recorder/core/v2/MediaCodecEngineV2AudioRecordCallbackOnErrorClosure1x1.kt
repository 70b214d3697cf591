/*
 * Supplies the fixed text logged when the audio recorder reports an error.
 */
package com.synerix.android.lib.recorder.core.v2

/**
 * Creates audio encoder error message.
 */
internal object MediaCodecEngineV2AudioRecordCallbackOnErrorClosure1x1 : () -> String {
    override fun invoke(): String {
        return "MicRecorder ran into an error! "
    }
}
