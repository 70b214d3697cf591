/*
 * Callbacks a loader uses to report a loaded image URI or a reset.
 */
package com.synerix.android.recorder.base.ad.house

interface HouseAdListener {
    fun reset()
    fun onLoaded(uri: String)
}
