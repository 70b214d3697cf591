/*
 * Produces presentation timestamps in microseconds from the elapsed-realtime clock, measured
 * relative to baseNanos.
 */
package com.synerix.android.lib.recorder.core

import android.os.SystemClock
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

internal class MediaSyncClock {
    init {
        SystemClock.elapsedRealtimeNanos()
    }

    /**
     * 1000000 / 30 in integer arithmetic gives 33333 µs per frame.
     */
    val frameIntervalUs = 1000_000 / 30

    @Volatile
    var baseNanos: Long = 0L

    @Volatile
    var lastNanos: Long = 0L

    var firstCall = true

    /**
     * The first call only logs a wall-clock marker tagged with who. For example, with elapsed
     * 5,000,000,000 ns and baseNanos 2,000,000,000, the result is 3,000,000 µs.
     */
    fun computePts(who: String): Long {
        if (firstCall) {
            firstCall = false
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "$who first Pts = ${System.currentTimeMillis()}"
                Log.v("MediaSynClock", msg)
                if (AppLogger.debugEnabled) {
                    L.d("MediaSynClock", msg)
                }
            }
        }
        return (SystemClock.elapsedRealtimeNanos() - baseNanos) / 1000
    }
}
