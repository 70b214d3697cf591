/*
 * Shows a house ad as a banner panel. load() asks HouseAdImageAgent for the image, and the agent
 * answers through reset or onLoaded, which set the ready and loading flags and the local image
 * path. addViewAt fills the layout only once the image is ready and logs a show event. A click
 * logs an event and opens the landing URL.
 */
package com.synerix.android.recorder.base.ad.house

import analytics.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.synerix.android.recorder.base.AppUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import memory.MemoryMonitor
import app.panel.ToolPanel
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.File

class HouseBannerAd(
    private val context: Context,
    private val landingUrl: String,
    private val imageUrl: String,
    private val actionText: String,
    private val headline: String,
    private val body: String,
    private val isFamilyApp: Boolean,
    val adType: Int
) : ToolPanel(), HouseAdListener, View.OnClickListener {
    /**
     * isReady and isLoading together mean idle, loading or ready. reset returns to idle so load()
     * can try again.
     */
    private var isReady = false
    private var isLoading = false

    private var imagePath: String = ""

    override fun reset() {
        isReady = false
        isLoading = false
    }

    override fun onLoaded(uri: String) {
        this.isReady = true
        this.isLoading = false
        this.imagePath = uri
    }

    /**
     * The panel counts as available only after onLoaded has supplied a file path.
     */
    override fun isExpanded(): Boolean {
        return isReady
    }

    override fun load() {
        // This guard stops a second download while one is pending or already done.
        if (!isReady && !isLoading) {
            isLoading = true
            // The launch runs on Dispatchers.Default. A cache hit therefore calls onLoaded on that
            // background thread, while a fresh download reports on the main thread.
            GlobalScope.launch {
                HouseAdImageAgent.loadImage(context, imageUrl, this@HouseBannerAd)
            }
        }
    }

    override fun addViewAt(group: ViewGroup, layoutId: Int): Boolean {
        // Returns false and leaves the group untouched until an image is ready, so the caller can
        // fall back to something else.
        if (isReady && !isLoading) {
            group.visibility = View.VISIBLE
            val view = LayoutInflater.from(context).inflate(layoutId, group, false)

            val ivIcon = view.findViewById<ImageView>(R.id.house_ad_icon)
            Glide.with(context)
                .load(File(imagePath))
                .format(MemoryMonitor.decodeFormat())
                .into(ivIcon)

            view.findViewById<TextView>(R.id.house_ad_headline).text = headline
            view.findViewById<TextView>(R.id.house_ad_body).text = body
            view.findViewById<TextView>(R.id.house_ad_action).text = actionText
            // The label view is looked up as nullable, so layouts without it still work. Its text
            // depends on isFamilyApp.
            view.findViewById<TextView?>(R.id.house_ad_choice)?.text = if (isFamilyApp) {
                "Family App"
            } else {
                "AD"
            }

            view.setOnClickListener(this)
            // Existing children are removed first, so the group shows only this banner.
            group.removeAllViews()
            group.addView(view)
            EventTracker.logEvent("r_house_ad_show_banner")
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        // The listener is set on the whole inflated view, so a tap anywhere on the banner logs the
        // click and opens landingUrl.
        EventTracker.logEvent("r_house_ad_click_banner")
        AppUtils.openUrlPreferPlayStore(context, landingUrl)
    }
}
