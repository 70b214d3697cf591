/*
 * Fills an analytics bundle with whether an MP4 box map holds the ftyp, mdat and moov keys,
 * writing yes or no for each.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.os.Bundle

internal class BaseVideoGlanceActivityAnalysisInvalidMp4FileClosure(
    private val boxMap: Map<String, Boolean>
) : (Bundle) -> Unit {

    /**
     * Only key presence counts, so a key mapped to false still gives yes.
     */
    override fun invoke(bundle: Bundle) {
        if (!boxMap.containsKey("ftyp")) {
            bundle.putString("ftyp_box", "no")
        } else {
            bundle.putString("ftyp_box", "yes")
        }
        if (!boxMap.containsKey("mdat")) {
            bundle.putString("mdat_box", "no")
        } else {
            bundle.putString("mdat_box", "yes")
        }
        if (!boxMap.containsKey("moov")) {
            bundle.putString("moov_box", "no")
        } else {
            bundle.putString("moov_box", "yes")
        }
    }
}
