/*
 * Plays one recorded video described by the `MediaEditorWrapper` in the intent extra
 * "media_edit_wrapper_params". `onCreate` builds `playerBinding` by hand, then `readIntentWrapper`
 * checks the wrapper and sets the uri, autoplay, orientation and title. It then either shows an
 * interstitial ad and delays binding, or calls `applyWrapper` at once. `applyWrapper` fits the
 * controls around the navigation bar, chooses between the submit button and the delete/share/edit
 * buttons, sets up `RecorderVideoView` and starts playback. `wrapperBound` and `wrapperPending`
 * control the lifecycle: pause and resume touch the player only once it is bound, and `onResume`
 * binds a wrapper that an ad held back.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import com.synerix.android.lib.media.editor.widget.RecorderVideoView
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.countVideoRating
import com.synerix.android.recorder.log.L
import com.synerix.android.lib.recorder.util.dp2px
import com.synerix.android.screen.recorder.ui.main.RemoteConfigRefresher
import databinding.MediaPlayerBinding
import notch.NotchHelper
import appstate.AppState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playback.VideoPlaybackListener
import screen.NavigationBarUtils
import app.galnolia.GalnoLia
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MediaPlayerActivity : BaseMediaPlayerActivity() {

    companion object {
        private const val TAG = "MediaPlayerActivity"
        private const val DEFAULT_VALUE = 0

        @JvmStatic
        fun emailLogAndVideo(
            activity: MediaPlayerActivity,
            context: Context,
            file: Array<File>
        ) {
            // Runs on the main thread in the activity's lifecycle scope, so the work is cancelled
            // with the activity; the work itself lives in the closure object.
            activity.lifecycleScope.launch(
                Dispatchers.Main,
                block = MediaPlayerActivityEmailLogAndVideoClosure1x1(file, activity, context)
            )
        }
    }

    /**
     * Holds the job launched on back press so that `onDestroy` can cancel it.
     */
    private var reportFailedJob: Job? =
        null

    /**
     * Stays `Uri.EMPTY` until `readIntentWrapper` accepts a wrapper; it is exposed to the base
     * class as `videoUri`.
     */
    @Volatile
    var editMediaUri: Uri = Uri.EMPTY
    private var autoPlay = true
    var isPortrait = true
    /**
     * While true, `onResume` may still bind a wrapper that is not yet bound. It is cleared while
     * an ad is shown and set back to true on every `onPause`.
     */
    private var wrapperPending = true
    /**
     * Set only by `applyWrapper`; reset in `onCreate` and `onNewIntent` so that nothing touches
     * the player before a new wrapper is bound.
     */
    private var wrapperBound = false

    lateinit var playerBinding: MediaPlayerBinding
    private var editorWrapper: MediaEditorWrapper? = null
    private var showSubmit = false

    override val videoUri get() = editMediaUri

    /**
     * Starts playback only when a wrapper is bound and `resumed` is true. Volume keys are routed
     * to the music stream, and the click listener is attached so taps toggle the controls.
     */
    override fun onPlayerResumed() {
        if (wrapperBound && resumed) {
            playerBinding.recorderVideoView.start()
            volumeControlStream = AudioManager.STREAM_MUSIC
            playerBinding.recorderVideoView.setVideoViewClickListener(videoClickListener)
        }
    }

    /**
     * Detaches the tap listener and clears the view's `autoPlay` before pausing, the same steps
     * `onPause` takes.
     */
    override fun onPlayerPaused() {
        if (wrapperBound) {
            playerBinding.recorderVideoView.setVideoViewClickListener(null)
            playerBinding.recorderVideoView.autoPlay = false
            playerBinding.recorderVideoView.pause()
        }
    }

    /**
     * Both callbacks do the same thing: show or hide the title bar according to `vpm` and the
     * current orientation, then lay the video out again.
     */
    private val videoClickListener = object : RecorderVideoView.VideoViewClickListener {

        override fun onVideoStopped(vpm: Boolean) {
            playerBinding.titleLl.run {
                this@MediaPlayerActivity.setControlsVisible(this, vpm, isPortrait)
            }
            playerBinding.recorderVideoView.relayoutVideoView()
        }

        override fun onVideoTapped(vpm: Boolean) {
            playerBinding.titleLl.run {
                this@MediaPlayerActivity.setControlsVisible(this, vpm, isPortrait)
            }
            playerBinding.recorderVideoView.relayoutVideoView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wrapperBound = false

        // The layout is inflated with no parent and then set as the content view. Its root must be
        // a `ConstraintLayout`, or the cast below throws.
        layoutInflater.inflate(R.layout.activity_media_player, null, false).run {

            // A missing child view fails the same way generated view binding code does
            @Suppress("UNCHECKED_CAST")
            fun <T : View> requireView(id: Int): T =
                findViewById<View>(id) as T?
                    ?: throw NullPointerException(
                        "Missing required view with ID: ".plus(resources.getResourceName(id))
                    )

            val delete: ImageView = requireView(R.id.deleteIv)

            val edit: ImageView = requireView(R.id.editIv)

            val playExit: ImageView = requireView(R.id.playExitIv)

            val videoView: RecorderVideoView = requireView(R.id.recorder_video_view)

            val share: ImageView = requireView(R.id.shareIv)

            val titleLL: LinearLayout = requireView(R.id.title_ll)

            val titleTV: TextView = requireView(R.id.title_tv)

            val tvSubmit: TextView = requireView(R.id.tvSubmitVideo)

            // The arguments must follow the order of the `MediaPlayerBinding` constructor.
            playerBinding =
                MediaPlayerBinding(this as ConstraintLayout, delete, edit, playExit, videoView, share, titleLL, titleTV, tvSubmit)
            setContentView(this)
        }
        window.statusBarColor = resources.getColor(R.color.transparent)

        // Must run after `playerBinding` is assigned, because it writes the title and may call
        // `applyWrapper`.
        readIntentWrapper()
    }

    override fun onPause() {
        super.onPause()

        if (wrapperBound) {
            playerBinding.recorderVideoView.setVideoViewClickListener(null)
            playerBinding.recorderVideoView.autoPlay = false
            playerBinding.recorderVideoView.pause()
        }
        // Set on every pause so that the next `onResume` can bind a wrapper that an ad held back.
        wrapperPending = true
    }

    override fun onResume() {
        super.onResume()
        // Example: an ad is shown during `onCreate`, so `wrapperPending` is false and the first
        // `onResume` does nothing. The ad's activity then pauses this one, which sets the flag to
        // true, so returning here binds the wrapper.
        if (wrapperPending && !wrapperBound) {
            editorWrapper?.let {
                applyWrapper(it)
                // Returns early because `applyWrapper` already ends by calling `onPlayerResumed`.
                return
            }
        }
        if (wrapperBound) {
            playerBinding.recorderVideoView.start()
            volumeControlStream = AudioManager.STREAM_MUSIC
            playerBinding.recorderVideoView.setVideoViewClickListener(videoClickListener)
        }
    }

    override fun onStop() {
        if (AppLogger.isLoggable(Log.INFO)) {
            Log.i(TAG, "method->onStop")
            if (AppLogger.debugEnabled) {
                L.d(TAG, "method->onStop")
            }
        }
        // `GalnoLia.flag` is set to true in `onStart` and false here, so it is true only while
        // this activity is started.
        GalnoLia.flag.value = false
        super.onStop()
    }

    private fun applyWrapper(wrapper: MediaEditorWrapper) {
        wrapperBound = true
        // Orientation 0 means landscape, matching `readIntentWrapper`; a null `recorderBean`
        // counts as portrait.
        isPortrait = wrapper.recorderBean?.orientation != 0
        val controlLayout =
            playerBinding.recorderVideoView.videoControlContainer
        val titleLL = playerBinding.titleLl

        NotchHelper.getNotchProperty(this, NotchPropertyLogger())

        // The height is 0 when the window has no navigation bar, so no margin is added.
        val navBarHeight = if (NavigationBarUtils.hasNavigationBar(windowManager)) {
            NavigationBarUtils.getNavigationBarHeight(resources)
        } else {
            0
        }

        if (isPortrait) {
            controlLayout.run {
                val layoutParams =
                    layoutParams as ViewGroup.MarginLayoutParams
                // In portrait, the bar height is added on top of the existing bottom margin.
                layoutParams.bottomMargin += navBarHeight
                this.layoutParams = layoutParams
            }
        } else {
            controlLayout.run {
                val layoutParams =
                    layoutParams as ViewGroup.MarginLayoutParams
                // In landscape, both side margins are replaced. Example: with a 100 px bar and
                // `dp2px(20f)` = 60 px, each side gets 160 px and the bottom margin becomes 60 px.
                layoutParams.marginStart = navBarHeight + dp2px(20f)
                layoutParams.marginEnd = navBarHeight + dp2px(20f)
                layoutParams.bottomMargin = dp2px(20f)
                this.layoutParams = layoutParams
            }

            // Keeps the title text clear of a side navigation bar: 20 dp at the start, the bar
            // height at the end, no top padding and the current bottom padding.
            titleLL.setPaddingRelative(
                dp2px(20f),
                0,
                navBarHeight,
                titleLL.paddingBottom
            )
        }
        playerBinding.rootView.post(ImmersiveModeRunnable(this))
        EventTracker.logEvent("r_6_0video_player_show")
        playerBinding.recorderVideoView.hideInitialViews()
        // Missing extras or a missing key give false.
        showSubmit = wrapper.recorderBean?.extra?.getBoolean("showSubmit", false) ?: false
        if (wrapper.recorderBean?.extra?.getBoolean("from_video_glance", false) == true) {
            countVideoRating(true)
        }
        // Submit mode applies only when ads can be shown and the flag is set. It hides delete,
        // share and edit and shows a single submit button instead.
        if (AppUtils.canShowAds() && showSubmit) {
            playerBinding.deleteIv.visibility = View.GONE
            playerBinding.shareIv.visibility = View.GONE
            playerBinding.editIv.visibility = View.GONE

            playerBinding.tvSubmitVideo.visibility = View.VISIBLE
            playerBinding.tvSubmitVideo.setOnClickListener(
                SubmitBugClickListener(
                    this
                )
            )
            EventTracker.logEvent("setting_report_previewvideo_show")
        } else {
            playerBinding.deleteIv.visibility = View.VISIBLE
            playerBinding.shareIv.visibility = View.VISIBLE
            playerBinding.editIv.visibility = View.VISIBLE
            playerBinding.tvSubmitVideo.visibility = View.GONE
        }
        playerBinding.recorderVideoView.apply {
            setChannel("preivew")
            // Playback starts on its own only if the wrapper's `willPlay` was true.
            setVideoSource(
                this@MediaPlayerActivity.autoPlay,
                editMediaUri
            )
            showControls = true
            playerMode = RecorderVideoView.PlayerMode.VIDEO
            setOnVideoListener(object : VideoPlaybackListener {
                override fun shouldInterceptPlay(): Boolean = false


                override fun shouldInterceptPause(): Boolean = false

                // Shows the in-app purchase guide at most once. It returns early for VIP users
                // (`isVip`, or `vipStatus` being anything but false, including null), in
                // landscape, or when no watermark applies.
                override fun onVideoComplete() {
                    val iapManager = AppState
                    if (iapManager.isVip || iapManager.vipStatus.value != false) {
                        return
                    }
                    val activity = this@MediaPlayerActivity
                    if (!activity.isPortrait) {
                        return
                    }
                    if (!RRemoteConfigUtil.shouldShowWatermark(activity)) {
                        return
                    }
                    if (AppPrefs.appPrefs.getBoolean("show_iap_popup_guide", true)) {
                        // The preference is cleared before launching, so the guide is not offered
                        // again even if the launch fails.
                        AppPrefs.appPrefs.edit {
                            putBoolean("show_iap_popup_guide", false)
                        }
                        Intent().apply {
                            action = "com.synerix.android.IapGuidePopup"
                            setPackage(activity.packageName)
                            // `runCatching` swallows the error if no activity in this package
                            // handles the action.
                            runCatching {
                                activity.startActivity(this)
                            }
                        }
                    }
                }

                override fun onVideoPrepared() {

                }
            })
        }
        playerBinding.playExitIv.setOnClickListener(BackPressClickListener(this))

        playerBinding.editIv.setOnClickListener(
            EditOrRemoveViewClickListener(
                this,
                0
            )
        )
        playerBinding.deleteIv.setOnClickListener(ShowConfirmDialogClickListener(this))
        playerBinding.shareIv.setOnClickListener(
            ShareOrDismissClickListener(
                this,
                0
            )
        )
        // Starts playback now if the activity is already resumed; otherwise `onResume` starts it.
        onPlayerResumed()
    }

    private fun readIntentWrapper() {
        val wrapper =
            intent?.getParcelableExtra<MediaEditorWrapper>("media_edit_wrapper_params")

        // With no uri there is nothing to play, so the activity finishes without binding anything.
        if (wrapper?.recorderBean?.uri == null) {
            finish()
            return
        }

        editorWrapper = wrapper

        editMediaUri = wrapper.recorderBean!!.uri!!
        autoPlay = wrapper.willPlay
        // Orientation 0 gives sensor landscape and any other value gives sensor portrait, which is
        // why `applyWrapper` derives `isPortrait` the same way.
        requestedOrientation = if (wrapper.recorderBean!!.orientation == 0) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        wrapper.recorderBean!!.displayName?.run {
            // Cuts the name at the first ".mp4", ignoring case. For example, "Clip.MP4" becomes
            // "Clip" and "a.mp4.mp4" becomes "a"; names without ".mp4" are kept as they are.
            val title: String = if (this.lowercase().indexOf(".mp4") == -1) {
                this
            } else {
                this.substring(0, this.lowercase().indexOf(".mp4"))
            }
            playerBinding.titleTv.text = title
        }
        var runningAd = false
        // The ad path needs a non-blank placement allowed by remote config and a non-null result
        // from `checkAd(true)`. Only then is binding held back, by clearing `wrapperPending`,
        // until a later pause and resume.
        editorWrapper?.recorderBean?.extra?.getString("ad_placement")?.let { placement ->
            if (!placement.isBlank() && RRemoteConfigUtil.canShowInterstitial(
                    placement
                )
            ) {
                val adRequest =
                    AdShow(this, listOf(placement), allowedTypes = listOf(DEFAULT_VALUE))
                        .checkAd(true)
                if (adRequest != null) {
                    wrapperPending = false
                    adRequest.host = RemoteConfigRefresher()
                    adRequest.onAttachActivity(this)
                    runningAd = true
                }
            }
        }
        // When no ad is shown, the wrapper is bound right away.
        if (!runningAd) {
            applyWrapper(editorWrapper!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the back-press job if it is still running when the activity is destroyed.
        reportFailedJob?.cancel(null)
        reportFailedJob = null
        // The guard covers a destroy that happens before `onCreate` assigned the binding.
        if (this::playerBinding.isInitialized) {
            playerBinding.recorderVideoView.release()
        }
        if (AppLogger.isLoggable(Log.INFO)) {
            Log.i(TAG, "method->onDestroy")
            if (AppLogger.debugEnabled) {
                L.d(TAG, "method->onDestroy")
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that `readIntentWrapper` reads the new extras. The view is
        // reset and `wrapperBound` cleared first, so the new wrapper is bound from scratch.
        setIntent(intent)
        wrapperBound = false
        playerBinding.recorderVideoView.reset()
        readIntentWrapper()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (AppLogger.isLoggable(Log.INFO)) {
            Log.i(TAG, "method->onBackPressed")
            if (AppLogger.debugEnabled) {
                L.d(TAG, "method->onBackPressed")
            }
        }
        // The close event is logged only in submit mode, pairing it with the show event logged in
        // `applyWrapper`.
        if (AppUtils.canShowAds() && showSubmit) {
            EventTracker.logEvent("setting_report_previewvideo_close")
        }
        reportFailedJob = reportFailedDestroy()
    }

    /**
     * Runs on the `Default` dispatcher in `GlobalScope`, so it is not tied to the activity's
     * lifecycle scope; only the stored job ties it to `onDestroy`.
     */
    private fun reportFailedDestroy(): Job =
        GlobalScope.launch(Dispatchers.Default, block = MediaPlayerActivityReportFailedDestroyClosure())

    override fun onStart() {
        super.onStart()
        GalnoLia.flag.value = true
    }
}
