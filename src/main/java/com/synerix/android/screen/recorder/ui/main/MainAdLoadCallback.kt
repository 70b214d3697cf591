/*
 * Shows banner ads for the videos list in a container row. The container's tag holds the level of
 * the ad on screen. A result is applied only when no Int level is stored or the stored one is
 * higher, so a lower level replaces a higher one but an equal or higher level does not.
 * getAdConfig sizes an anchored adaptive banner to the screen width minus margins, in dp.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.ViewGroup
import android.widget.LinearLayout
import app.panel.ToolPanel
import com.synerix.android.recorder.base.ad.BannerAdOwner
import com.google.android.gms.ads.AdSize
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainAdLoadCallback(
    val fragment: VideosFragment,
    val adapter: VideosFragment.VideosAdapter,
    layout: LinearLayout
) : BannerAdOwner {
    val container: ViewGroup = layout
    override fun onAdResult(ad: ToolPanel, level: Int) {
        val tag = container.getTag()
        if (tag == null ||
            tag !is Int ||
            (tag as Int).toInt() > level
        ) {
            fragment.isVipAdMode = true
            // Inflates the ad layout only once; later results reuse the existing ad views.
            if (container.getChildCount() == 0) {
                fragment.getLayoutInflater().inflate(R.layout.layout_ad_item_image, container)
            }
            val findViewById =
                container.findViewById<ViewGroup>(R.id.cvAdContainer)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            ad?.attachView(findViewById, ViewGroup.LayoutParams(-1, -2))
            container.setTag(level)
            // 0 is View.VISIBLE.
            container.setVisibility(0)
            val adItemPosition: Int = adapter.videoViewModel.adItemPosition
            // When the ad position is 1 the first row is redrawn; otherwise the row after it is
            // redrawn, but only if it exists and has view type 2.
            if (adItemPosition == 1) {
                adapter.notifyItemChanged(0)
            } else if (adapter.getItemCount() > adItemPosition + 1 &&
                adapter.getItemViewType(adItemPosition + 1) == 2
            ) {
                adapter.notifyItemChanged(adItemPosition + 1)
            }
            container.setVisibility(0)
        }
    }

    override fun getAdConfig(): AdSize? {
        // Width in dp is (widthPixels - 4·density - 24·density) / density; 1080 px at density 3
        // gives (1080 - 12 - 72) / 3 = 332.
        val width =
            ((((fragment.getResources().getDisplayMetrics().widthPixels.toFloat() - (fragment.getResources()
                .getDisplayMetrics().density * 2 * 2)) - ((12.0f * fragment.getResources()
                .getDisplayMetrics().density) * 2)) / fragment.getResources()
                .getDisplayMetrics().density)).toInt()
        val adHeight = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(fragment.requireContext(), width).height
        // A height of -1 means no adaptive size, so AdSize.INVALID is returned.
        return if (adHeight == -1) AdSize.INVALID else AdSize(width, adHeight)
    }

    override fun getPlacement(): String =
        "main"
}
