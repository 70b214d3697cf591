/*
 * Namespace class holding the mutable tuple of encoder size, frame rate and bitrate.
 */
package com.synerix.android.lib.media.utils

class EncoderSettings {

    data class EncoderConfig(
        var width: Int,
        var height: Int,
        var frameRate: Int,
        var bitRate: Int
    )
}
