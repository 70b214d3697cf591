/*
 * Stores and forwards only the first loaded ad to the show's listener; later loads, or any
 * arriving while no listener is set, are dropped.
 */
package com.synerix.android.recorder.base.ad

import app.panel.AdListener
import app.panel.ToolPanel

class AdShowListener(val show: AdShow) : AdListener() {

    override fun onAdLoaded(ad: ToolPanel) {
        if (show.currentAd == null) {
            val listener = show.adListener ?: return
            show.currentAd = ad
            listener.onAdLoaded(ad)
        }
    }
}
