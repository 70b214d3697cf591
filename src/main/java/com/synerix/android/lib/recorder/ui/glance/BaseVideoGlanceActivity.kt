/*
 * Base screen shown after a recording: it reads the recorded videos from the launch intent, plays
 * a short preview, shows storage or sound tips, and runs close-out logic before leaving.
 * handleIntent puts either a single bean into recorderBean or a padded list into items, and sets
 * fromSettings, which later drives updateShareIcon and the event sent by closeGlance. The close
 * button, back and toolbar home each call closeGlance before finishing. onCreate publishes a
 * LiveData through GlanceStateHolder that finishes the screen when true is posted, and onDestroy
 * clears it. videoView and progress are shared with the playback listeners and the preview
 * closure.
 */
package com.synerix.android.lib.recorder.ui.glance

import androidx.core.content.ContextCompat
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import app.recorder.ScreenRecorder
import com.synerix.android.lib.media.editor.widget.ToolbarClickListener
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.ad.FunctionObserver
import com.synerix.android.recorder.base.stopLogCollection
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.RecorderBean
import com.synerix.android.recorder.base.countVideoRating
import com.synerix.android.recorder.base.shouldShowVideoRating
import recorder.glance.VideoGlanceModel
import settings.AppSettings
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

open class BaseVideoGlanceActivity : BaseActivity() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * The viewModels delegate scopes the view model to this activity, so it outlives configuration
     * changes; viewModel exposes it to subclasses and helper classes.
     */
    private val viewModelDelegate by viewModels<VideoGlanceViewModel>()

    val viewModel
        get() = viewModelDelegate

    /**
     * Takes a View so it can be bound as a click handler; the view itself is not read.
     */
    fun closeVideoGlance(view: View) {
        closeGlance()
        finish()
    }

    @Suppress("MissingSuperCall")
    override fun onBackPressed() {
        // closeGlance runs before the default back handling, so the rating check and close event
        // still happen when back finishes the screen.
        closeGlance()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new LiveData is made on each creation, and its observer is tied to this lifecycle;
        // posting true finishes the screen unless it is already finishing, while false or null
        // does nothing.
        val visibilityLive = MutableLiveData<Boolean>()
        visibilityLive.observe(this, FunctionObserver { isForeground ->
            if (isForeground == true && !isFinishing) {
                finish()
            }
        })
        GlanceStateHolder.visibilityLive = visibilityLive
    }

    final override fun onDestroy() {
        // Clearing the holder here keeps it from pointing at a destroyed screen's LiveData.
        GlanceStateHolder.visibilityLive = null
        super.onDestroy()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            closeGlance()
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    final override fun onStop() {
        super.onStop()
        // Clearing videoView also ends the preview loop, which breaks out when it finds the view
        // null.
        videoView?.pause()
        videoView = null
    }

    fun handleIntent(intent: Intent) {
        // A missing extra or a null or empty list finishes the screen; exactly one bean goes to
        // recorderBean, and two or more become items.
        if (intent.hasExtra("record_video_paths")) {
            val beans = intent.getParcelableArrayListExtra<RecorderBean>("record_video_paths")
            if (beans.isNullOrEmpty()) {
                finish()
            } else {
                if (beans.size == 1) {
                    // When the bug-report pref reads start, log collection stops and both pref
                    // keys are reset to idle so later reads see idle, and the bundle asks for a
                    // submit option.
                    val reportLogStart =
                        AppPrefs.appPrefs.getString("bug_hunter_key", "bug_hunter_idle") == "bug_hunter_start"
                    viewModel.fromSettings = reportLogStart

                    val extras = Bundle()
                    if (viewModel.fromSettings) {
                        stopLogCollection(this@BaseVideoGlanceActivity)
                        AppPrefs.saveString("report_log_status_key", "report_log_status_idle")
                        AppPrefs.saveString(
                            "bug_hunter_key",
                            "bug_hunter_idle"
                        )
                        extras.putBoolean("showSubmit", true)
                    }

                    extras.putBoolean("from_video_glance", true)
                    extras.putString("ad_placement", "return_homepage_record_saved")
                    // The extras travel with the single bean through recorderBean.
                    beans[0].extra = extras
                    viewModel.recorderBean.set(beans[0])
                } else {
                    viewModel.items.apply {
                        clear()

                        // For three beans the list becomes placeholder, three videos, placeholder,
                        // which is five items.
                        if (beans.isNotEmpty()) {
                            // Placeholder items pad the list at both ends
                            add(VideoGlanceModel(RecorderBean(Uri.EMPTY, 1, "", null), true))
                            beans.forEach { add(VideoGlanceModel(it, false)) }
                            add(VideoGlanceModel(RecorderBean(Uri.EMPTY, 1, "", null), true))
                        }
                    }
                }
            }
        } else {
            finish()
        }
    }

    fun updateStorageTips(tips: TextView, icon: CardView) {
        // Out of space is checked first, so when both flags are true a dev event is logged and
        // only the space tip shows; when neither is true the card is hidden.
        if (ScreenRecorder.pauseLiveData.value == true && ScreenRecorder.countdownLiveData.value == true) {
            EventTracker.logEvent("dev_no_space_and_internal_mute")
        }
        if (ScreenRecorder.pauseLiveData.value == true) {
            tips.text = getString(R.string.vidma_out_of_space)
            tips.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_storage, 0, 0, 0)
            icon.visibility = View.VISIBLE
        } else if (ScreenRecorder.countdownLiveData.value == true) {
            tips.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_theme_arrow, 0)
            //go to faq
            val keyword = getString(R.string.vidma_go_to_faq)
            val content = getString(R.string.vidma_no_sound_tips, keyword)
            val spannable = SpannableString(content)
            // Only the keyword's range inside the formatted sentence gets the theme colour.
            val start = content.indexOf(keyword)
            val end = start + keyword.length
            val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor))
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tips.text = spannable
            // The whole tip view becomes clickable, not just the coloured keyword.
            tips.setOnClickListener(ToolbarClickListener(this, 1))
            icon.visibility = View.VISIBLE
        } else {
            icon.visibility = View.GONE
        }
    }

    /**
     * Holds the view that is playing; playVideo sets it, and onStop and the preview loop clear it.
     */
    var videoView: VideoView? = null
    @JvmField
    var progress = INITIAL_VALUE

    fun playVideo(videoView: VideoView?, uri: Uri) {
        // A null view does nothing; the listeners are attached before setVideoURI so they are in
        // place when preparation finishes.
        val view = videoView ?: return
        this.videoView = view
        view.setOnPreparedListener(VideoPreparedListener(this, view))
        view.setOnCompletionListener(VideoCompletionListener(this, view))
        view.setVideoURI(uri)
        view.start()
    }

    fun updateShareIcon(shareIcon: ImageView?) {
        // Report mode hides the share icon; otherwise it is tinted white and shows the share or
        // edit image depending on AppSettings.useShareIcon.
        if (viewModel.fromSettings) {
            shareIcon?.visibility = View.GONE
            return
        }
        shareIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
        if (AppSettings.useShareIcon) {
            shareIcon?.setImageResource(R.drawable.ic_settings_share)
        } else {
            shareIcon?.setImageResource(R.drawable.ic_edit)
        }
    }

    fun closeGlance() {
        // countVideoRating runs before shouldShowVideoRating is checked; NEW_TASK with CLEAR_TASK
        // starts the rating screen in a cleared task.
        countVideoRating(false)
        if (shouldShowVideoRating()) {
            Intent(this, GlanceRateActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }.also {
                startActivity(it)
            }
        }
        if (viewModel.fromSettings) {
            EventTracker.logEvent("setting_report_result_close")
        } else {
            EventTracker.onEvent("r_3_5record_result_close") {
                putString("from", ScreenRecorder.projectionTag)
            }
        }
    }
}
