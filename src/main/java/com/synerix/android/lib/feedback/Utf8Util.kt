/*
 * Provides a suspending wait that skips zero or negative delays, and rounding to the nearest Int
 * that rejects NaN.
 */
package com.synerix.android.lib.feedback

import kotlin.math.roundToInt
import kotlinx.coroutines.delay

object Utf8Util {
    suspend fun waitMillis(millis: Long) {
        if (millis > 0) {
            delay(millis)
        }
    }

    fun roundFloat(f: Float): Int {
        require(!f.isNaN()) { "Cannot round NaN value." }
        return f.roundToInt()
    }
}
