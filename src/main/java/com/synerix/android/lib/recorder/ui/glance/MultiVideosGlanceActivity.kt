/*
 * Shows the saved recordings as a horizontal strip of thumbnails, and for non-VIP users an ad
 * placed in binding.cardView. setupContent does all of the building. It reads the models from
 * viewModel and closes the screen if there are none. It then re-inflates the layout into
 * contentView, wires the toolbar and the adapter, and chooses the ad path by orientation.
 * Landscape gets a native panel, which is cached in nativeAd. Any other orientation loads banners
 * through BannerAdAgent, with this activity passed as its owner; getAdConfig and onAdResult are
 * the owner hooks that size and place those banners. onConfigurationChanged calls setupContent
 * again, so views and binding are rebuilt on every rotation while nativeAd survives.
 */
package com.synerix.android.lib.recorder.ui.glance

import adview.StateEvent
import app.panel.ToolPanel
import analytics.EventTracker
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Space
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import appstate.AppState
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.ad.BannerAdAgent
import com.synerix.android.recorder.base.ad.BannerAdOwner
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdSize
import app.binding.GlanceVideoBaseBinding
import app.binding.VideoThumbnailBinding
import imaging.ThumbnailTransformation
import memory.MemoryMonitor
import app.recorder.ScreenRecorder
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import recorder.glance.VideoGlanceModel

class MultiVideosGlanceActivity : BaseVideoGlanceActivity(), BannerAdOwner {

    /**
     * Replaced by each setupContent call; stays null if setupContent finishes early on an empty
     * list.
     */
    var binding: GlanceVideoBaseBinding? = null

    /**
     * Kept across rotations so a landscape rebuild can show the same panel again instead of
     * requesting a new one.
     */
    var nativeAd: ToolPanel? = null

    /**
     * Looked up from the layout set in onCreate, so it must not be touched before setContentView.
     */
    private val contentView: FrameLayout by lazy {
        findViewById(R.id.flGlanceContentView)
    }

    val density: Float by lazy {
        resources.displayMetrics.density
    }

    /**
     * Sizes, spacing and ad type all depend on orientation, so the whole content is rebuilt rather
     * than adjusted.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupContent()
    }

    override fun getPlacement(): String {
        return "recording"
    }

    /**
     * Returns null outside portrait, so no banner is sized there. The width in dp is the screen
     * width minus 2×5 dp and 2×12 dp. For example, 1080 px at density 3 gives (1080 − 30 − 72) / 3
     * = 326 dp; the height is then taken from the adaptive anchored size for that width.
     */
    override fun getAdConfig(): AdSize? {
        if (getOrientation(this) != Configuration.ORIENTATION_PORTRAIT) {
            return null
        }
        val adWidth =
            ((resources.displayMetrics.widthPixels.toFloat() - 5 * density * 2 - 12 * density * 2) / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth).height.let { adHeightInDp ->
            if (adHeightInDp == -1) {
                AdSize.INVALID
            } else {
                AdSize(adWidth, adHeightInDp)
            }
        }
    }

    /**
     * Banner results are only placed in portrait. cardView.tag holds the index of the ad now
     * shown, so a lower index replaces a higher one. For example, with 2 shown, a result for 1 is
     * attached, while a later result for 3 is dropped.
     */
    override fun onAdResult(ad: ToolPanel, which: Int) {
        if (getOrientation(this) != Configuration.ORIENTATION_PORTRAIT) {
            return
        }
        val cardView = binding?.cardView ?: return
        // An ad already shown with an equal or lower index is kept.
        val lastWhich = cardView.tag as? Int
        if (lastWhich != null && lastWhich <= which) {
            return
        }
        ad?.attachView(cardView, ViewGroup.LayoutParams(-1, -2))
        // Stored for the comparison on the next result.
        cardView.tag = which
        cardView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupContent, which needs contentView from this layout.
        setContentView(R.layout.activity_video_glance)
        handleIntent(intent)
        setupContent()
        EventTracker.onEvent("r_3_5record_result_show") {
            putString("from", ScreenRecorder.projectionTag)
        }
    }

    fun setupContent() {
        val modelList = viewModel.getRecorderModels()
        // An empty list closes the screen before any layout or ad work is done.
        if (modelList.isEmpty()) {
            finish()
            return
        }
        // Without this, each rotation would stack another inflated layout inside contentView.
        if (contentView.childCount > 0) {
            contentView.removeAllViews()
        }
        // attachToRoot is true, so the inflated layout is added to contentView here.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_multi_videos_glance,
            contentView,
            true
        ) as GlanceVideoBaseBinding
        binding?.let {
            it.setViewModel(viewModel)
            it.lifecycleOwner = this
        }
        setSupportActionBar(binding?.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding?.let { binding ->
            binding.videoSizeText.text =
                resources.getString(R.string.vidma_videos_saved, modelList.size - 2)
            binding.videoRecyclerView.apply {
                layoutManager = LinearLayoutManager(this@MultiVideosGlanceActivity).apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                // The 4 dp gap on each side of an item is added only outside landscape.
                if (getOrientation(this@MultiVideosGlanceActivity) != Configuration.ORIENTATION_LANDSCAPE) {
                    addItemDecoration(
                        SpacingItemDecoration(
                            Utf8Util.roundFloat(4 * density)
                        )
                    )
                }
                adapter = VideoGlanceAdapter().also {
                    it.submitList(modelList)
                }
            }
        }
        // VIP users stop here, so everything below is ad setup only.
        if (AppState.vipStatus.value == true) {
            return
        }
        if (getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            // A capped placement shows nothing in landscape. Otherwise the cached panel is reused.
            // Failing that, checkAd(true) returns a ready ad, which is cached and shown; if it
            // returns none, MultiVideosAdCallback is registered to receive one later.
            if (RRemoteConfigUtil.isPlacementAdCapped("recording_video_saved")) {
                return
            }
            nativeAd?.let {
                showNativeAd(it)
            } ?: AdShow(
                this,
                listOf("recording_video_saved"),
                allowedTypes = listOf(1)
            ).also { adExec ->
                adExec.checkAd(true)?.let { ad ->
                    nativeAd = ad
                    showNativeAd(ad)
                } ?: adExec.setAdListener(MultiVideosAdCallback(this))
            }
        } else {
            // Banner results arrive through onAdResult, which ignores them unless the screen is in
            // portrait.
            BannerAdAgent(this, this).loadBanners()
        }
    }

    /**
     * Only acts in landscape and only once binding exists. It records the impression for the
     * placement cap, makes the panel hide itself through HideViewCallback, and inflates the native
     * layout into cardView. It then stretches that layout's root to the card's height.
     */
    fun showNativeAd(panel: ToolPanel) {
        if (getOrientation(this) != Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        val cardView = binding?.cardView ?: return
        RRemoteConfigUtil.recordAdShown("recording_video_saved")
        panel.onStateChanged(HideViewCallback())
        panel.addViewAt(cardView, R.layout.layout_video_glance_native_ad)
        if (getOrientation(this@MultiVideosGlanceActivity) != Configuration.ORIENTATION_LANDSCAPE) {
            return
        }
        (cardView.getChildAt(0) as? ViewGroup)?.apply {
            // -1 is MATCH_PARENT, so the ad fills the card vertically.
            layoutParams.height = -1
            requestLayout()
        }
    }

    inner class VideoGlanceViewHolder(val binding: VideoThumbnailBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Uses two view types: models flagged space become empty Space views (type 1), and all others
     * become thumbnails (type 0).
     */
    inner class VideoGlanceAdapter : ListAdapter<VideoGlanceModel, RecyclerView.ViewHolder>(
        VideoGlanceModel.DIFF_CALLBACK
    ) {

        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Read once per adapter; a fresh adapter is made on every setupContent, so the value
            // matches the current orientation.
            val isLandscape = isLandscape
            if (viewType == 1) {
                return SpacerViewHolder(
                    Space(this@MultiVideosGlanceActivity)
                        .apply {
                            // Spacers are 6 dp wide in landscape and zero-width otherwise.
                            layoutParams = RecyclerView.LayoutParams(
                                if (isLandscape) Utf8Util.roundFloat(6 * density) else 0,
                                0
                            )
                        }
                )
            }
            val binding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.layout_video_glance_item,
                    parent,
                    false
                ) as VideoThumbnailBinding
            // In landscape a thumbnail wraps its width and fills the list height.
            if (isLandscape) {
                binding.root.layoutParams = RecyclerView.LayoutParams(-2, -1)
            } else {
                // In portrait a thumbnail is 80% of the screen width with a 0.66 aspect, plus 6 dp
                // top and 8 dp bottom margins. For example, 1080 px gives 864 × about 570.
                val width = Utf8Util.roundFloat(0.8f * getScreenWidth(this@MultiVideosGlanceActivity))
                val height = Utf8Util.roundFloat(0.66f * width)
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(width, height).also {
                        it.topMargin = Utf8Util.roundFloat(6 * density)
                        it.bottomMargin = Utf8Util.roundFloat(8 * density)
                    }
            }
            return VideoGlanceViewHolder(binding)
        }

        override fun getItemViewType(position: Int): Int {
            return if (getItem(position).space) {
                1
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Spacer holders have nothing to bind.
            if (holder is VideoGlanceViewHolder) {
                val model = getItem(position)
                val binding = holder.binding
                // The thumbnail is loaded from the recording's uri with ThumbnailTransformation
                // and MemoryMonitor's request options.
                Glide.with(binding.ivThumbnail)
                    .load(model.recorderBean.uri)
                    .transform(ThumbnailTransformation())
                    .apply(MemoryMonitor.requestOptions())
                    .into(binding.ivThumbnail)
                // A new listener is set on each bind, so it always points at the model now in this
                // position.
                binding.root.setOnClickListener(
                    MultiVideosPlayClickListener(model, this@MultiVideosGlanceActivity)
                )
            }
        }

        private val isLandscape: Boolean by lazy {
            getOrientation(this@MultiVideosGlanceActivity) == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    inner class SpacerViewHolder(val space: Space) : RecyclerView.ViewHolder(space)

    /**
     * Both sides get the spacing, so two neighbours end up 2 × spacing apart.
     */
    inner class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = 0
            outRect.right = spacing
            outRect.left = spacing
            outRect.bottom = 0
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
