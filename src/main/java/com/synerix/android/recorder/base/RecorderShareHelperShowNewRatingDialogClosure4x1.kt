/*
 * A function object that passes each Bundle to putRatingStats, with its stored channel and 5.
 */
package com.synerix.android.recorder.base

import android.os.Bundle

class RecorderShareHelperShowNewRatingDialogClosure4x1(
    private val channel: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        putRatingStats(channel, 5, bundle)
    }
}
