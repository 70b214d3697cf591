/*
 * Shows a finished recording on a result screen. onCreate logs the show events, passes the intent
 * to the base class and then builds the screen, and every configuration change rebuilds it from
 * scratch. Building inflates the layout into the content frame, binds the shared viewModel, plays
 * the recording's uri and, unless vipStatus is true, picks an ad path by orientation: a native ad
 * inside cardVideo in landscape, or a BannerAdAgent banner otherwise. getPlacement, getAdConfig
 * and onAdResult are this screen's BannerAdOwner side of that banner path. A background check then
 * reads the file's metadata and reports recordings that have no video track.
 */
package com.synerix.android.lib.recorder.ui.glance

import adview.StateEvent
import app.panel.ToolPanel
import analytics.EventTracker
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.recorder.util.findCriticalBoxes
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.ad.BannerAdAgent
import com.synerix.android.recorder.base.ad.BannerAdOwner
import com.synerix.android.recorder.base.app.AppPrefs
import com.google.android.gms.ads.AdSize
import app.binding.VideoGlanceLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.recorder.ScreenRecorder
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import appstate.AppState

class VideoGlanceActivity : BaseVideoGlanceActivity(), BannerAdOwner {

    /**
     * Lazy so the lookup runs after setContentView in onCreate; reading it before then would find
     * no view.
     */
    val contentView: FrameLayout by lazy {
        findViewById(R.id.flGlanceContentView)
    }

    /**
     * Replaced on every initializeViews call, so it always points at the views currently shown; it
     * is null until the first build.
     */
    var binding: VideoGlanceLayoutBinding? = null

    /**
     * Kept across rebuilds, so rotating back to landscape shows the same ad again instead of
     * requesting another.
     */
    var nativeAd: ToolPanel? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilding picks up the layout and the ad path for the new orientation.
        initializeViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_glance)
        if (AppPrefs.appPrefs.getString("bug_hunter_key", "bug_hunter_idle") == "bug_hunter_start") {
            EventTracker.logEvent("bug_hunter_record_result_show")
        }
        EventTracker.onEvent("r_3_5record_result_show") {
            putString("from", ScreenRecorder.projectionTag)
        }
        handleIntent(intent)
        initializeViews()
    }

    fun initializeViews() {
        // Without clearing, each rotation would stack another inflated copy inside the frame.
        if (contentView.childCount > 0) {
            contentView.removeAllViews()
        }
        val layoutResId = R.layout.layout_video_glance
        val viewBinding = DataBindingUtil
            .inflate<VideoGlanceLayoutBinding>(layoutInflater, layoutResId, contentView, true, null)
            .also { binding = it }
        viewBinding.setModel(viewModel)
        viewBinding.setLifecycleOwner(this)
        setSupportActionBar(binding?.toolbar)
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        binding?.let { vb ->
            updateStorageTips(vb.root.findViewById(R.id.tvTips), vb.cardTip)
        }
        val videoView = binding?.videoView
        viewModel.recorderBean.get()?.uri?.let { videoUri -> playVideo(videoView, videoUri) }

        // Only an explicit true skips ads; a null vipStatus is treated like a non-VIP user.
        if (AppState.vipStatus.value != true) {
            when (getOrientation(this)) {
                // Landscape shows a native ad only while the placement is not capped. A cached ad
                // is reused first; otherwise a ready ad is shown now, or a listener waits for one
                // to arrive.
                Configuration.ORIENTATION_LANDSCAPE -> if (!RRemoteConfigUtil.isPlacementAdCapped("recording_video_saved")) {
                    val cachedAd = nativeAd
                    if (cachedAd != null) {
                        showNativeAd(cachedAd)
                    } else {
                        val adShow = AdShow(
                            this,
                            listOf("recording_video_saved"),
                            allowedTypes = listOf(1)
                        )
                        val readyAd = adShow.checkAd(true)
                        if (readyAd != null) {
                            nativeAd = readyAd
                            showNativeAd(readyAd)
                        } else {
                            adShow.setAdListener(VideoGlanceAdCallback(this))
                        }
                    }
                }
                else -> BannerAdAgent(
                    this,
                    this
                ).loadBanners()
            }
        }

        updateShareIcon(binding?.ivShare)
        // File and metadata access runs on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val videoUri = viewModel.recorderBean.get()?.uri ?: return@launch
            // A recording without a video track is reported together with the MP4 boxes found in it
            var hasVideo = false
            var descriptor: ParcelFileDescriptor? = null
            try {
                // A missing or unreadable uri either yields null here or throws, and both cases
                // leave hasVideo false.
                descriptor = contentResolver.openFileDescriptor(videoUri, "r")
                if (descriptor != null) {
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(this@VideoGlanceActivity, videoUri)
                    // Only the exact value "yes" counts, so null metadata also counts as no video.
                    hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == "yes"
                }
            } catch (e: Exception) {
                // an unreadable file counts as invalid
            } finally {
                // Errors while closing are swallowed so they cannot change the outcome already
                // found.
                runCatching { descriptor?.close() }
            }
            if (!hasVideo) {
                EventTracker.logEvent("dev_invalid_video")
                val boxes = findCriticalBoxes(this@VideoGlanceActivity, videoUri)
                EventTracker.onEvent(
                    "dev_invalid_video_box_lost",
                    BaseVideoGlanceActivityAnalysisInvalidMp4FileClosure(boxes)
                )
            }
        }
    }

    fun showNativeAd(ad: ToolPanel) {
        // In portrait the card holds the banner instead, so a native ad that arrives late is not
        // placed there.
        if (getOrientation(this) != Configuration.ORIENTATION_LANDSCAPE) return
        binding?.cardVideo?.let { fl ->
            RRemoteConfigUtil.recordAdShown("recording_video_saved")
            ad.onStateChanged(object : StateEvent {
                override fun hideView(v: View?) {
                    v?.isVisible = false
                }
            })
            ad.addViewAt(fl, R.layout.layout_video_glance_native_ad)
            (fl.getChildAt(0) as? ViewGroup)?.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun getPlacement(): String {
        return "recording"
    }

    override fun getAdConfig(): AdSize? {
        // Landscape uses the native ad in the card, so no banner size is given.
        return when (getOrientation(this)) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                null
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // match_parent
                val widthPx =
                    resources.displayMetrics.widthPixels - resources.displayMetrics.density * 2 * 5 - resources.displayMetrics.density * 2 * 11
                // Five and eleven dp are removed on each side, and the result is converted to dp.
                // Example: 1080 px at density 2 gives 1080 - 20 - 44 = 1016 px, which is 508 dp.
                val adWidth = (widthPx / resources.displayMetrics.density).toInt()
                // The adaptive size is copied into a plain AdSize with the same width and height.
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth).let { AdSize(it.width, it.height) }
            }

            else -> null // undefined
        }
    }

    override fun onAdResult(ad: ToolPanel, adResult: Int) {
        when (getOrientation(this)) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val container = binding?.cardVideo ?: return
                // The card's tag holds the lowest adResult attached so far. A result equal to or
                // above it is ignored: with tag 1, a result of 2 returns, while a result of 0
                // attaches and the tag becomes 0.
                if (container.tag != null && container.tag is Int) {
                    if (container.tag as Int <= adResult) {
                        return
                    }
                }
                ad?.attachView(container, ViewGroup.LayoutParams(-1, -2))
                container.tag = adResult
                container.isVisible = true
            }
            // In landscape, banner results are ignored.
            Configuration.ORIENTATION_LANDSCAPE -> {
            }
        }
    }

}
