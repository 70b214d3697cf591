/*
 * Stores the cost divided by 100 as text under "time"; for example, a cost of 1234 gives "12".
 */
package com.synerix.android.lib.recorder.util

import android.os.Bundle

internal class RecordUtilValidateMicAvailabilityClosure6(private val cost: Long) : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("time", "${cost / 100}")
    }
}
