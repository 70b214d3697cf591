/*
 * Fills a bundle with the engine's safe free space divided by 1000 under "size", and "mediaCodec"
 * under "channel".
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle

class MediaCodecEngineHandleStopOrErrorClosure(private val engine: MediaCodecEngine) :
    (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putLong("size", engine.getSafeFreeSpace() / 1000)
        bundle.putString("channel", "mediaCodec")
    }

}
