/*
 * Lists frame-rate choices, each carrying its frames-per-second value.
 */
package com.synerix.android.lib.recorder.config

enum class VideoFPS(val fps: Int) {
    /**
     * Auto carries 0 rather than a real rate.
     */
    Auto(0),
    FPS120(120),
    FPS90(90),
    FPS60(60),
    FPS50(50),
    FPS40(40),
    FPS30(30),
    FPS25(25),
    FPS20(20),
    FPS15(15);
}
