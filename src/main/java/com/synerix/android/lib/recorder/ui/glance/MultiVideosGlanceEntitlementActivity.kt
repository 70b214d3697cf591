/*
 * Shows the saved recordings as a centred, dialog-sized window holding a horizontal strip of
 * thumbnails. Neither back nor an outside touch closes it. onCreate reads the models and finishes
 * if there are none. Otherwise it binds the layout, logs the show event, sizes the window from the
 * screen's width and height, and fills the list. onConfigurationChanged only resizes the window,
 * leaving the content as it is. Tapping a thumbnail hands its model to
 * MultiVideosEntitlementClickListener.
 */
package com.synerix.android.lib.recorder.ui.glance

import analytics.EventTracker
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Space
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.bumptech.glide.Glide
import app.binding.ImagePreviewBinding
import app.binding.VideoListBinding
import imaging.ThumbnailTransformation
import memory.MemoryMonitor
import app.recorder.ScreenRecorder
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import recorder.glance.VideoGlanceModel

class MultiVideosGlanceEntitlementActivity : BaseVideoGlanceActivity() {

    private val density: Float by lazy {
        resources.displayMetrics.density
    }

    /**
     * Stays null when onCreate finishes early on an empty list.
     */
    var binding: VideoListBinding? = null

    /**
     * Swallows back; together with setFinishOnTouchOutside(false), the window stays open until
     * code finishes it.
     */
    override fun onBackPressed() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape or portrait leave the window size unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                setLandscapeWindow()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                setPortraitWindow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        val recorderModels = viewModel.getRecorderModels()
        // Finishing here happens before any layout is set, so binding is never assigned.
        if (recorderModels.isEmpty()) {
            finish()
            return
        }
        binding = DataBindingUtil.setContentView<VideoListBinding>(
            this, R.layout.activity_multi_videos_glance_entitlement
        ).apply {
            setModel(viewModel)
            lifecycleOwner = this@MultiVideosGlanceEntitlementActivity
        }
        EventTracker.onEvent("r_3_5record_result_show") {
            putString("from", ScreenRecorder.projectionTag)
        }
        // Orientation is judged from screen dimensions, so a square screen is treated as portrait.
        if (getScreenWidth(this@MultiVideosGlanceEntitlementActivity) > getScreenHeight(this@MultiVideosGlanceEntitlementActivity)) {
            setLandscapeWindow()
        } else {
            setPortraitWindow()
        }
        setFinishOnTouchOutside(false)
        binding?.apply {
            tvEmpty.text =
                resources.getString(R.string.vidma_videos_saved, recorderModels.size - 2)

            rvVideos.apply {
                layoutManager = LinearLayoutManager(this@MultiVideosGlanceEntitlementActivity)
                    .apply {
                        orientation = RecyclerView.HORIZONTAL
                    }
                adapter = EntitlementAdapter().also {
                    it.submitList(recorderModels)
                }
            }
        }
    }

    /**
     * The window is half the screen width, and its height is 0.6 of that width. For example, 2400
     * px gives 1200 × 720. Assigning attributes back applies the new size.
     */
    fun setLandscapeWindow() {
        window.apply {
            val lp = window.attributes
            lp.width = Utf8Util.roundFloat(getScreenWidth(this@MultiVideosGlanceEntitlementActivity) / 2f)
            lp.height = Utf8Util.roundFloat(0.6f * lp.width)
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    /**
     * The window is 80% of the screen width, and its height is 13/16 of that width. For example,
     * 1080 px gives 864 × 702.
     */
    fun setPortraitWindow() {
        window.apply {
            val lp = window.attributes
            lp.width =
                Utf8Util.roundFloat(getScreenWidth(this@MultiVideosGlanceEntitlementActivity) * 0.8f)
            lp.height = Utf8Util.roundFloat(lp.width / 16.0f * 13f)
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    inner class EntitlementViewHolder(val binding: ImagePreviewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Models flagged space become fixed 4 dp spacers whatever the orientation. All others become
     * thumbnails that wrap their width and fill the list height.
     */
    inner class EntitlementAdapter : ListAdapter<VideoGlanceModel, RecyclerView.ViewHolder>(
        VideoGlanceModel.DIFF_CALLBACK
    ) {
        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == 1) {
                return EntitlementSpacerViewHolder(
                    Space(this@MultiVideosGlanceEntitlementActivity)
                        .apply {
                            layoutParams = RecyclerView.LayoutParams(
                                Utf8Util.roundFloat(4 * density),
                                0
                            )
                        }
                )
            }
            val thumbnailBinding =
                    DataBindingUtil.inflate<ImagePreviewBinding>(
                            LayoutInflater.from(parent.context),
                            R.layout.layout_video_glance_item_entitlement,
                            parent,
                            false
                    )
            thumbnailBinding.root.layoutParams = RecyclerView.LayoutParams(-2, -1)
            return EntitlementViewHolder(thumbnailBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Spacer holders return here without binding.
            val binding = (holder as? EntitlementViewHolder)?.binding ?: return
            val item = getItem(position)
            Glide.with(binding.ivPreview).load(item.recorderBean.uri).transform(ThumbnailTransformation())
                .apply(MemoryMonitor.requestOptions())
                .into(binding.ivPreview)
            binding.root.setOnClickListener(
                MultiVideosEntitlementClickListener(
                    item,
                    this@MultiVideosGlanceEntitlementActivity
                )
            )
        }

        override fun getItemViewType(position: Int): Int {
            return if (getItem(position).space) {
                1
            } else {
                0
            }
        }
    }

    inner class EntitlementSpacerViewHolder(val space: Space) : RecyclerView.ViewHolder(space)
}
