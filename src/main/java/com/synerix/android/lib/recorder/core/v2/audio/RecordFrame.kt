/*
 * Pairs optional microphone and internal PCM frames with a target channel count, timestamp and
 * auto-volume flag.
 */
package com.synerix.android.lib.recorder.core.v2.audio

data class RecordFrame(
    var micFrame: PcmFrame?,
    var internalFrame: PcmFrame?,
    var dstChannels: Int,
    var pts: Long,
    val isAutoVolume: Boolean
)
