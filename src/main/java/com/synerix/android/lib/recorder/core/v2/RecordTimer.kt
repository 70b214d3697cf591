package com.synerix.android.lib.recorder.core.v2

import com.synerix.android.lib.recorder.core.MediaSyncClock

object RecordTimer {
    @Volatile
    var enabled: Boolean = true

    val timer = MediaSyncClock()

    @Volatile
    var startTimeMs: Long = -1L

    fun elapsedMillis(): Long {
        return if (startTimeMs == -1L) 0L else timer.computePts("") - startTimeMs
    }

    @Volatile
    var videoStarted = false

    @Volatile
    var audioStarted = false

    fun markVideoStarted() {
        videoStarted = true
        // The start time is taken once, when both audio and video have started.
        if (audioStarted && videoStarted && startTimeMs == -1L) {
            startTimeMs = timer.computePts("")
        }
    }
}
