package com.synerix.android.lib.recorder.core.v2

import android.os.Bundle

/**
 * Creates video encoder output buffer event bundle.
 */
internal object MediaCodecEngineV2PrepareVideoEncoderOnOutputBufferAvailableClosure1x3 : (Bundle) -> Unit {
    /**
     * Sets "from" to "onOutputBufferAvailable", overwriting any earlier value under that key.
     */
    override fun invoke(bundle: Bundle) {
        bundle.putString("from", "onOutputBufferAvailable")
    }

}
