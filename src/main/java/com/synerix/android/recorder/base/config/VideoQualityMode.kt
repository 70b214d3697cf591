/*
 * Maps each quality mode to a per-pixel, per-frame factor and turns a resolution and frame rate
 * into a bitrate. getStanderBitRate looks up a fixed per-mode rate for a few exact short-edge
 * sizes and scales it up for high frame rates. For any other size it falls back to calcBitrate's
 * formula.
 */
package com.synerix.android.recorder.base.config

import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs

enum class VideoQualityMode(
    val model: String,
    val value: Float,
) {

    /**
     * Auto carries factor 0, which calcBitrate replaces with HQ's 0.28.
     */
    Auto("Auto", 0f),

    EQ("EQ", 0.5f),

    HQ("HQ", 0.28f),

    SQ("SQ", 0.2f),

    LQ("LQ", 0.1f);

    fun calcBitrate(
        width: Int,
        height: Int,
        fps: Int,
        maxBitrate: Int = AppPrefs.getMaxBitrate()
    ): Int {
        val v = (if (value == 0f) HQ.value else value)
        val f = if (fps == 0) 30 else fps
        // Example: 1920x1080 at 30 fps in HQ gives 1920*1080*30*0.28, about 17,418,240, rounded
        // down to 17,418,000 and then capped by maxBitrate.
        var r = minOf(maxBitrate, (width * height * f * v).toInt() / 1000 * 1000)
        // A 500,000 floor is applied after the cap, so it wins even over a smaller maxBitrate;
        // 320x240 at 30 fps in LQ computes 230,000 and is raised to 500,000.
        r = maxOf(500 * 1000, r)
        AppLogger.logVerbose("***") { "fun getStanderBitRate($width,$height,$f,$maxBitrate) = $r" }
        return r
    }


    fun getStanderBitRate(
        width: Int,
        height: Int,
        fps: Int,
        maxBitrate: Int = AppPrefs.getMaxBitrate()
    ): Int {
        val minEdge = minOf(width, height)
        // Only exact short edges match: 1280x720 picks the 720 row, while 1280x718 falls through
        // to calcBitrate.
        val ladder = when (minEdge) {
            240 -> AppLogger.bitrateLowest_60fps
            360 -> AppLogger.bitrateLower_60fps
            480 -> AppLogger.bitrateLow_60fps
            540 -> AppLogger.bitrateStandard_60fps
            720 -> AppLogger.bitrateMedium_60fps
            1080 -> AppLogger.bitrateHigh_60fps
            1440 -> AppLogger.bitrateUltra_60fps
            else -> null
        }
        if (ladder == null) {
            return calcBitrate(
                width,
                height,
                fps,
                maxBitrate
            )
        }
        val factor = when {
            // Example: 60 fps multiplies the ladder rate by 1.5, 50 fps by 1.2, and 30 fps or 0 by
            // 1.0.
            fps >= 60 -> 1.5F
            fps >= 45 -> 1.2F
            else -> 1.0F
        }
        // Auto and HQ both fall into the else branch and read the ladder's hq rate.
        val bitrate = when (this) {
            EQ -> ladder.eq
            SQ -> ladder.sq
            LQ -> ladder.lq
            else -> ladder.hq
        }
        // The scaled rate is rounded down to thousands and capped by the row's own maxBitrate; the
        // maxBitrate parameter only affects the calcBitrate path.
        return minOf((bitrate * factor).toInt() / 1000 * 1000, ladder.maxBitrate)
    }

}
