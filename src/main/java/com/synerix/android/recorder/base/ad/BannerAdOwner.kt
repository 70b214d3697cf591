/*
 * Describes what a banner host supplies for loading and whether to show, and receives each loaded
 * ad with its tag.
 */
package com.synerix.android.recorder.base.ad

import com.google.android.gms.ads.AdSize
import app.panel.ToolPanel

interface BannerAdOwner {

    fun getPlacement(): String

    fun getAdConfig(): AdSize?

    fun shouldShowBanner() = true

    fun onAdResult(ad: ToolPanel, tag: Int)

}
