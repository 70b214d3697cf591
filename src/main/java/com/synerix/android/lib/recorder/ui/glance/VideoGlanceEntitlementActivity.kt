/*
 * Shows the recording result in a centred floating window sized from the screen width instead of
 * filling the screen. onCreate binds the layout to the shared viewModel, logs the show event and
 * sizes the window by comparing screen width with height. It then fills in the tips and share icon
 * before passing the intent to the base class. Configuration changes resize the window for the new
 * orientation, and neither a touch outside nor the back key closes it.
 */
package com.synerix.android.lib.recorder.ui.glance

import analytics.EventTracker
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import app.binding.AbstractGlanceBinding
import kotlin.math.roundToInt
import app.recorder.ScreenRecorder
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoGlanceEntitlementActivity : BaseVideoGlanceActivity() {

    /**
     * Set in onCreate and null before it runs.
     */
    var binding: AbstractGlanceBinding? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any other orientation value leaves the window size unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                setPortraitWindowSize()
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                setLandscapeWindowSize()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<AbstractGlanceBinding>(this, R.layout.activity_video_glance_entitlement)
        binding?.let {
            it.setViewModel(viewModel)
            it.setLifecycleOwner(this)
        }
        EventTracker.onEvent("r_3_5record_result_show") {
            putString("from", ScreenRecorder.projectionTag)
        }
        // Equal width and height fall to the portrait size.
        if (getScreenWidth(this) > getScreenHeight(this)) {
            setLandscapeWindowSize()
        } else {
            setPortraitWindowSize()
        }
        // Touches outside the window no longer finish the activity.
        setFinishOnTouchOutside(false)

        binding?.let {
            updateStorageTips(it.root.findViewById(R.id.tvTips), it.root.findViewById(R.id.tipCardView))
        }
        updateShareIcon(binding?.previewView)
        handleIntent(intent)
    }

    fun setLandscapeWindowSize() {
        window.apply {
            var params = attributes
            params?.apply {
                width = (getScreenWidth(this@VideoGlanceEntitlementActivity) / 2f).roundToInt()
                // Half the screen width, with height at 60% of that; a 2400 px wide screen gives a
                // 1200 × 720 window.
                height = (width * 0.60f).roundToInt()
                gravity = Gravity.CENTER
            }
            // Assigning the edited attributes back to the window is what applies the new size.
            attributes = params
        }
    }

    fun setPortraitWindowSize() {
        window.apply {
            var params = attributes
            params?.apply {
                width = (getScreenWidth(this@VideoGlanceEntitlementActivity) * 0.8f).roundToInt()
                // 80% of the screen width, with height at 13/16 of that; a 1080 px wide screen
                // gives 864 × 702.
                height = (width / 16f * 13).roundToInt()
                gravity = Gravity.CENTER
            }
            attributes = params
        }
    }

    /**
     * The back key is swallowed, so the back key cannot close this screen.
     */
    override fun onBackPressed() {
        // do nothing
    }

}
