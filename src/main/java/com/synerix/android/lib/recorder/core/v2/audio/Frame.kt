package com.synerix.android.lib.recorder.core.v2.audio

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

/**
 * Stamps each new instance with a process-wide increasing index from a shared atomic counter
 * starting at 1 and with its creation time on the elapsed-realtime clock; inputFrameIndex repeats
 * that index.
 */
class Frame {
    val index = counter.incrementAndGet()

    val inputFrameIndex = index

    val enqueueTimeNs = SystemClock.elapsedRealtimeNanos()

    var isEnd = false

    var recordFrame: RecordFrame? = null

    companion object {
        private val counter = AtomicLong(0L)
    }
}
