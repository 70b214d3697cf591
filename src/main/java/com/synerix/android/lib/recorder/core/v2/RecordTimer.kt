/*
 * Holds recording timing state shared by the whole process in one singleton. It combines a
 * MediaSyncClock, a start reading taken from that clock, start flags for video and audio, pause
 * and resume flags, and a duration holder. Each mutable field is volatile so that writes are
 * visible across threads.
 */
package com.synerix.android.lib.recorder.core.v2

import com.synerix.android.lib.recorder.core.MediaSyncClock

object RecordTimer {
    @Volatile
    var enabled: Boolean = true

    internal val timer = MediaSyncClock()

    /**
     * The value -1 means no start has been recorded yet.
     */
    @Volatile
    var startTimeMs: Long = -1L

    /**
     * Returns 0 while the start is still -1. Otherwise it returns the current clock reading minus
     * the start reading; for example, a start of 1000 and a reading of 4500 give 3500.
     */
    fun elapsedMillis(): Long {
        return if (startTimeMs == -1L) 0L else timer.computePts("") - startTimeMs
    }

    @Volatile
    var videoStarted = false

    @Volatile
    var audioStarted = false

    val timeInfo = TimeInfo()

    @Volatile
    var isPaused = false

    @Volatile
    var isFirstFrame = true

    @Volatile
    var isResuming = false

    /**
     * The value -1 means no pause is currently recorded.
     */
    @Volatile
    var pauseStartNs = -1L

    fun notifySurfaceReady() {
        markVideoStarted()
    }

    fun markVideoStarted() {
        videoStarted = true
        // The start time is taken once, when both audio and video have started.
        if (audioStarted && videoStarted && startTimeMs == -1L) {
            startTimeMs = timer.computePts("")
        }
    }

    class TimeInfo {
        @Volatile
        var duration = 0L
    }
}
