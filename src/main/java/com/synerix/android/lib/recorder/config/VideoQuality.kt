/*
 * Lists bitrate choices in megabits per second and converts them to bits per second.
 */
package com.synerix.android.lib.recorder.config

enum class VideoQuality(val quality: Int) {
    Auto(0),
    Mbps1(1),
    Mbps2(2),
    Mbps4(4),
    Mbps6(6),
    Mbps8(8),
    Mbps10(10),
    Mbps12(12),
    Mbps14(14),
    Mbps16(16);


    /**
     * Multiplies by one million, so Mbps4 gives 4000000 and Auto gives 0.
     */
    fun toBps(): Int = quality * 1000 * 1000
}
