/*
 * Writes the given size into an event bundle as a whole-number division by five, so 12 becomes
 * "2".
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle

internal class RecorderAgentShowNoSpaceErrorActivityClosure(private val size: Long) : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("size", (size / 5).toString())
    }
}
