/*
 * Bundle-filling callback that records rating stats for its channel with the myRating value it was
 * built with.
 */
package com.synerix.android.recorder.base

import android.os.Bundle

class RecorderShareHelperShowNewRatingDialogClosure4x2(
    private val channel: String,
    private val myRating: Int
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        putRatingStats(channel, myRating, bundle)
    }
}
