package com.synerix.android.recorder.base.ad

import adkit.AdConfig
import app.panel.ToolPanel

interface BannerAdOwner {

    fun getPlacement(): String

    fun getAdConfig(): AdConfig?

    fun shouldShowBanner() = true

    fun onAdResult(ad: ToolPanel, tag: Int)

}
