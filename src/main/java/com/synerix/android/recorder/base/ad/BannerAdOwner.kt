package com.synerix.android.recorder.base.ad

import adkit.AdConfig
import app.panel.ToolPanel

interface BannerAdOwner {

    val placement: String

    val adConfig: AdConfig

    fun onAdResult(ad: ToolPanel?, tag: Int)

}
