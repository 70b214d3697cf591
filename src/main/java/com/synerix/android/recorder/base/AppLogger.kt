/*
 * Sends log messages to Logcat and, when debugEnabled is set, also to the L logger, filtered by
 * one process-wide level. Each log method checks isLoggable before it runs its message lambda, so
 * strings for suppressed levels are never built. logLevel starts at Log.ASSERT, which suppresses
 * every level these methods use until it is lowered. The object also holds fixed bitrate ladders
 * and a dotted version comparator.
 */
package com.synerix.android.recorder.base

import android.util.Log
import bitrate.BitrateLadder
import com.synerix.android.recorder.log.L

object AppLogger {
    @PublishedApi
    internal var logLevel: Int = Log.ASSERT

    /**
     * Volatile, so a change made on one thread is seen by loggers on other threads. It only
     * controls mirroring into L, not Logcat output.
     */
    @JvmField
    @Volatile
    var debugEnabled: Boolean = false

    /**
     * In every ladder the first four values fall in order and the fifth is the largest; this one
     * runs 20M, 14M, 10M, 6M, then 24M.
     */
    val bitrateUltra_60fps: BitrateLadder = BitrateLadder(
        20 * 1_000_000,
        14 * 1_000_000,
        10 * 1_000_000,
        6 * 1_000_000,
        24 * 1_000_000
    )

    val bitrateHigh_60fps: BitrateLadder = BitrateLadder(
        18 * 1_000_000,
        12 * 1_000_000,
        8 * 1_000_000,
        4 * 1_000_000,
        22 * 1_000_000
    )

    val bitrateMedium_60fps: BitrateLadder = BitrateLadder(
        16 * 1_000_000,
        8 * 1_000_000,
        6 * 1_000_000,
        3 * 1_000_000,
        20 * 1_000_000
    )

    val bitrateStandard_60fps: BitrateLadder = BitrateLadder(
        8 * 1_000_000,
        6 * 1_000_000,
        4 * 1_000_000,
        2 * 1_000_000,
        12 * 1_000_000
    )

    val bitrateLow_60fps: BitrateLadder = BitrateLadder(
        6 * 1_000_000,
        4 * 1_000_000,
        3 * 1_000_000,
        1_500_000,
        10 * 1_000_000
    )

    val bitrateLower_60fps: BitrateLadder = BitrateLadder(
        4 * 1_000_000,
        2 * 1_000_000,
        1_500_000,
        1_000_000,
        8 * 1_000_000
    )

    val bitrateLowest_60fps: BitrateLadder = BitrateLadder(
        2 * 1_000_000,
        1_500_000,
        1_000_000,
        500_000,
        4 * 1_000_000
    )

    /**
     * Returns 1 if oldVersion is newer, -1 if newValue is newer, else 0. Both strings are first
     * cut down to digits and dots, so "v1.2.3-beta" compares as "1.2.3".
     */
    fun compareVersions(oldVersion: String, newValue: String): Int {
        val currentBuildString = oldVersion.filter {
            it.isDigit() || it == '.'
        }
        val newBuildString = newValue.filter {
            it.isDigit() || it == '.'
        }

        val cleanCurrent = if (currentBuildString.contains("-debug")) {
            currentBuildString.replace("-debug", "")
        } else {
            currentBuildString
        }
        val cleanNew = if (newBuildString.contains("-debug")) {
            newBuildString.replace("-debug", "")
        } else {
            newBuildString
        }

        if (cleanCurrent == cleanNew) return 0

        // Segments compare as numbers, not text: "1.2.10" against "1.2.9" gives 10 > 9 and returns
        // 1. An empty segment, as in "1..2", counts as 0.
        val currentParts = cleanCurrent.split(".")
        val newParts = cleanNew.split(".")

        val minLength = minOf(currentParts.size, newParts.size)

        for (i in 0 until minLength) {
            val currentPart = currentParts[i].toIntOrNull() ?: 0
            val newPart = newParts[i].toIntOrNull() ?: 0
            if (currentPart != newPart) {
                return if (currentPart > newPart) 1 else -1
            }
        }

        for (i in minLength until currentParts.size) {
            val part = currentParts[i].toIntOrNull() ?: 0
            if (part > 0) return 1
        }
        for (i in minLength until newParts.size) {
            val part = newParts[i].toIntOrNull() ?: 0
            if (part > 0) return -1
        }

        return 0
    }


    @JvmStatic
    inline fun isLoggable(level: Int): Boolean {
        return level >= logLevel
    }

    @JvmStatic
    fun logInfo(tag: String, block: () -> String) {
        if (isLoggable(Log.INFO)) {
            val message = block()
            Log.i(tag, message)
            if (debugEnabled) {
                L.info(tag, message)
            }
        }
    }

    @JvmStatic
    fun logDebug(tag: String, block: () -> String) {
        if (isLoggable(Log.DEBUG)) {
            val message = block()
            Log.d(tag, message)
            if (debugEnabled) {
                L.d(tag, message)
            }
        }
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) = logDebug(tag) { msg }

    fun logVerbose(tag: String, block: () -> String) {
        if (isLoggable(Log.VERBOSE)) {
            val message = block()
            Log.v(tag, message)
            if (debugEnabled) {
                L.v(tag, message)
            }
        }
    }

    inline fun logWarn(tag: String, block: () -> String) {
        if (isLoggable(Log.WARN)) {
            val message = block()
            Log.w(tag, message)
            if (debugEnabled) {
                L.w(tag, message)
            }
        }
    }

    fun logError(tag: String, block: () -> String) {
        if (isLoggable(Log.ERROR)) {
            val message = block()
            Log.e(tag, message)
            // Error mirroring needs this flag and L's own debugEnabled as well, unlike the info,
            // debug, verbose and warn paths.
            if (debugEnabled && L.debugEnabled) {
                L.error(4, message, tag)
            }
        }
    }

    fun logError(tag: String, msg: String) = logError(tag) { msg }

    fun logErrorWithThrowable(tag: String, msg: () -> String, throwable: Throwable) {
        if (AppLogger.isLoggable(android.util.Log.ERROR)) {
            // Only Logcat receives the throwable; the L entry holds just the message text.
            Log.e(tag, msg(), throwable)
            if (debugEnabled) {
                // the message block is evaluated again for the file log
                val throwableMessage = msg()
                if (L.debugEnabled) {
                    L.error(4, throwableMessage, tag)
                }
            }
        }
    }

}
