/*
 * Shows a snapshot image, passed as a Uri under the "snapshot_path" extra, in a window sized to a
 * fraction of the screen, then closes itself about 1.3 seconds later. onCreate sizes the window
 * and hands the launch intent to processIntent. onNewIntent sends later intents down the same
 * path, so a new snapshot replaces the one on screen. An intent without that extra closes the
 * activity at once.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.recorder.base.countImageRating
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.binding.VideoThumbnailBindingBase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SnapshotGlanceActivity : AppCompatActivity() {

    lateinit var binding: VideoThumbnailBindingBase

    /**
     * Shared by the window width and Glide's target size; on a 1080 px wide screen, 1080 × 0.62 =
     * 669.6, which toInt truncates to 669 px.
     */
    val widthRatio = 0.62f

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit uses the fade-out, with 0 meaning no enter animation
        // for the screen revealed behind.
        overridePendingTransition(0, R.anim.glance_fade_out)
    }

    private fun processIntent(intent: Intent) {
        if (intent.hasExtra("snapshot_path")) {
            countImageRating()

            val uri = intent.getParcelableExtra<Uri>("snapshot_path")!!
            Glide.with(this@SnapshotGlanceActivity)
                .load(uri)
                .override(
                    (getScreenWidth(this) * widthRatio).toInt(),
                    (getScreenHeight(this) * widthRatio).toInt()
                )
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.playView)

            // Close the preview on its own after a short while
            lifecycleScope.launch {
                // Each processIntent call starts its own timer, so a newer intent does not extend
                // the time an earlier timer allows.
                delay(1300)
                // Skips a second finish if the window is already closing.
                if (!isFinishing) {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_snapshot_glance
        )

        val window = window
        val layoutParams = window.attributes
        layoutParams.width = (getScreenWidth(this@SnapshotGlanceActivity) * widthRatio).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        val intent = getIntent()
        processIntent(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent)
        if (intent != null) {
            processIntent(intent)
        }
    }
}
