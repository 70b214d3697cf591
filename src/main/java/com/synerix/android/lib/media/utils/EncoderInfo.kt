/*
 * Lists the device's regular encoders that accept video/avc. For each one it appends the supported
 * width, height and bitrate ranges to the caller's StringBuilder, one line per codec.
 */
package com.synerix.android.lib.media.utils

import android.media.MediaCodecInfo
import android.media.MediaCodecList

object EncoderInfo {

    const val mime = "video/avc"

    fun getVideoEncoderInfo(): List<MediaCodecInfo> {
        // Keeps only encoders whose supported types include the MIME type in any letter case.
        return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filter { info ->
            info.isEncoder && info.supportedTypes.any { it.equals(mime, ignoreCase = true) }
        }
    }

    fun displayInfo(infos: List<MediaCodecInfo>, builder: StringBuilder) {
        infos.forEach { info ->
            val video = info.getCapabilitiesForType(mime).videoCapabilities
            builder.append(info.name)
                .append(": width ").append(video.supportedWidths)
                .append(", height ").append(video.supportedHeights)
                .append(", bitrate ").append(video.bitrateRange)
                .append('\n')
        }
    }
}
