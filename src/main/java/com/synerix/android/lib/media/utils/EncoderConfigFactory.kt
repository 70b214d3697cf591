package com.synerix.android.lib.media.utils

object EncoderConfigFactory {

    // AVC encoders need even sizes
    fun create(width: Int, height: Int, frameRate: Int, bitRate: Int) =
        EncoderSettings.EncoderConfig(width / 2 * 2, height / 2 * 2, frameRate, bitRate)
}
