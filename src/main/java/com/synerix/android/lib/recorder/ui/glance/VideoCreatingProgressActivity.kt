/*
 * Shows a progress screen that counts a bound counter up to 100, then moves on to a preview of the
 * recorded videos, with an interstitial ad in between when remote config allows one. The counter
 * lives in PlaybackCountViewModel, so a recreated activity resumes counting from its kept value.
 * GalnoLia.flag is true from onCreate until onDestroy. The next screen is chosen by
 * createNextIntent from the "record_video_paths" and "record_duration" extras of the launch
 * intent.
 */
package com.synerix.android.lib.recorder.ui.glance

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import app.binding.GlanceProgressBaseBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.galnolia.GalnoLia
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoCreatingProgressActivity : BaseActivity() {

    private val viewModel by viewModels<PlaybackCountViewModel>()

    private var createdTime: Long = 0

    companion object {
        const val startProgress = 0
    }

    // Ignore back presses during the first second
    override fun onBackPressed() {
        // Back is ignored until more than 1000 ms after onCreate: a press at 800 ms is dropped,
        // and one at 1200 ms goes to the default handling.
        if (System.currentTimeMillis() - createdTime > 1000) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createdTime = System.currentTimeMillis()

        GalnoLia.flag.value = true
        val binding = DataBindingUtil.setContentView<GlanceProgressBaseBinding>(
            this,
            R.layout.activity_creating_progress
        )
        binding.setGlanceViewModel(viewModel)
        // Lets the layout observe counter changes, so each step below redraws the progress.
        binding.lifecycleOwner = this@VideoCreatingProgressActivity


        lifecycleScope.launch {
            // Step the progress up to 100, one point every 20 ms
            if (viewModel.counter.value != 100) {
                delay(20)
                while (true) {
                    // A null counter counts as 0; from 0 the loop takes 100 steps about 20 ms
                    // apart, roughly two seconds.
                    val newValue = (viewModel.counter.value ?: 0) + 1
                    if (newValue > 100) {
                        viewModel.counter.value = 100
                        break
                    } else {
                        viewModel.counter.value = newValue
                        // Leaves the loop on reaching 100 without a trailing delay.
                        if (viewModel.counter.value == 100) break
                        delay(20)
                    }
                }
            }

            var hasAd = false
            if (
                RRemoteConfigUtil.canShowInterstitial(
                    "recording_video_saved_interstitial"
                )
            ) {
                val intent = createNextIntent()

                // A non-null result from checkAd means the ad takes over: this screen finishes and
                // the next-screen intent goes to AdShow. A null result leaves hasAd false, so the
                // next screen is started directly below.
                AdShow(
                    this@VideoCreatingProgressActivity,
                    listOf("recording_video_saved_interstitial"),
                    listOf(0),
                    pendingIntent = intent
                ).checkAd(true)?.apply {
                    onAttachActivity(this@VideoCreatingProgressActivity)
                    this@VideoCreatingProgressActivity.finish()
                    hasAd = true
                }
            }

            if (!hasAd) {
                startActivity(createNextIntent())
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GalnoLia.flag.value = false
    }

    /**
     * A missing paths extra gives an empty list and a missing duration gives 0; zero or one path
     * opens VideoGlanceActivity, and two or more open MultiVideosGlanceActivity.
     */
    private fun createNextIntent() =
        (intent?.getParcelableArrayListExtra<Parcelable>("record_video_paths")
            ?: arrayListOf()).let { arrayList ->
            val duration =
                intent?.getLongExtra(
                    "record_duration",
                    0
                ) ?: 0
            (if (arrayList.size > 1) {
                Intent(
                    applicationContext,
                    MultiVideosGlanceActivity::class.java
                )
            } else {
                Intent(
                    applicationContext,
                    VideoGlanceActivity::class.java
                )
            }).apply {
                putExtra("record_video_paths", arrayList)
                putExtra(
                    "record_duration",
                    duration
                )
                // NEW_TASK with CLEAR_TASK clears the existing task, so the preview starts as its
                // root and back does not return here.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
}
