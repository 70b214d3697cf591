/*
 * Lists resolution choices, pairing a pixel height with a display label.
 */
package com.synerix.android.lib.recorder.config

enum class VideoResolution(val resolution: Int, val label: String) {
    P240(240, "240P"),
    P360(360, "360P"),
    P480(480, "480P"),
    P540(540, "540P"),
    P720(720, "720P"),
    P1080(1080, "1080P"),
    /**
     * Its label is 2K, not in the P form the others use.
     */
    K2(1440, "2K");
}
