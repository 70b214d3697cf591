/*
 * Callbacks a muxer uses to report release, storage and size-limit events.
 */
package com.synerix.android.lib.recorder.core.muxer

interface MuxerListener {
    fun onReleased(normalStop: Boolean)
    fun onSpaceExhausted()
    fun onLowSpace()
    fun onSizeLimitStop()
    fun onMaxSizeReached()
}
