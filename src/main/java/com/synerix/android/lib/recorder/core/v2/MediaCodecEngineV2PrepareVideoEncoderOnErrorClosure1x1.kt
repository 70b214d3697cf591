package com.synerix.android.lib.recorder.core.v2

import android.os.Bundle

/**
 * Creates video encoder error event bundle.
 */
internal object MediaCodecEngineV2PrepareVideoEncoderOnErrorClosure1x1 : (Bundle) -> Unit {
    /**
     * Sets "from" to "onError" in the video bundle, overwriting any earlier value.
     */
    override fun invoke(bundle: Bundle) {
        bundle.putString("from", "onError")
    }
}
