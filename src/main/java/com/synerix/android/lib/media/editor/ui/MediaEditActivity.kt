/*
 * Hosts a video editing screen that previews the video named by the intent's "edit_media_uri"
 * extra and offers trim, music and an ad or "more" entry in a panel below the preview. onCreate
 * builds the binding and calls loadMedia; onNewIntent clears the view models, resets the preview
 * and calls loadMedia again; loadMedia ends by calling refreshEntranceViews. The panel's selected
 * states are read from the shared trim editor, and isTrimSelected and isBgmSelected decide whether
 * back press asks for confirmation. Both ways of leaving post an event on
 * ActionChannels.closeChannel before the activity ends.
 */
package com.synerix.android.lib.media.editor.ui

import events.ActionChannels
import analytics.EventTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.brush.window.BgmShootClickListener
import com.synerix.android.lib.brush.window.PanelClickListener
import com.synerix.android.lib.brush.window.ToolbarClickListener
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.widget.RecorderVideoView
import com.synerix.android.lib.media.editor.widget.VideoBGMView
import com.synerix.android.lib.media.editor.widget.VideoTrimmerView
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ConfirmDialog
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.ad.house.HouseAdController
import com.synerix.android.recorder.base.ad.house.HouseAdType
import app.storage.FileUtils2
import app.databinding.MediaEditBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.synerix.android.screen.recorder.ui.main.RemoteConfigRefresher
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MediaEditActivity : EditorBaseActivity() {

    companion object {
        val TAG = "EDIT_VIDEO_${MediaEditActivity::class.java.simpleName}"
    }

    /**
     * When non-null, onDestroy stops playback on its videoView.
     */
    var trimmerView: VideoTrimmerView? = null

    var bgmView: VideoBGMView? = null

    /**
     * Copied from the trim editor's isPlaying() in refreshEntranceViews; together with
     * isBgmSelected it sends back press to the exit dialog.
     */
    var isTrimSelected = false

    /**
     * True when background music has a uri or the original volume is not exactly 100 percent.
     */
    var isBgmSelected = false

    /**
     * Assigned only in onCreate, after all three required views are found.
     */
    lateinit var mBinding: MediaEditBinding

    var pendingFlags = 0

    var playerMode = 0

    /**
     * Set before the null check in loadMedia, so it is null whenever the current intent lacks
     * "edit_media_uri".
     */
    var editUri: Uri? = null

    /**
     * Added to this thread's message queue in loadMedia and removed in onDestroy.
     */
    var idleHandler: EditAdIdleHandler? = null

    /**
     * Fetched again on every loadMedia; because onNewIntent clears viewModelStore first, a new
     * intent gets a fresh model.
     */
    lateinit var modelView: MediaEditModel

    /**
     * Written by the background coroutine started in onStart; it stays 0 until that coroutine has
     * run.
     */
    @Volatile
    var availableStorage: Long = 0L

    @Volatile
    var totalStorage: Long = 0L

    var trimStart = 0

    var trimEnd = 0

    /**
     * Handles only request code 105, and only on RESULT_OK with data: the "uri" and "name" extras
     * go to bgmView. If bgmView is null, no music is set but the event is still logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            105 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val name = data.getStringExtra("name")
                    val audioUri = data.getParcelableExtra<Uri>("uri")
                    bgmView?.setMusic(audioUri, name)
                    EventTracker.logEvent("r_6_4_2video_editpage_bgm_added")
                }
            }
        }
    }

    /**
     * With trim or music active, leaving needs confirmation in showExitConfirmDialog, and that
     * dialog posts the close event itself.
     */
    override fun onBackPressed() {
        if (isTrimSelected || isBgmSelected) {
            showExitConfirmDialog()
            return
        }
        ActionChannels.closeChannel.value = ActionChannels.createEvent(this, Any())
        super.onBackPressed()
    }

    /**
     * The three views are looked up in a fixed order, and id always holds the last id tried. If
     * the toolbar is missing, for example, the exception names R.id.tool_bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_video_trim, null, false)
        var id = R.id.edit_video_action_fl
        val editVideoActionFl = view.findViewById<FrameLayout>(id)
        if (editVideoActionFl != null) {
            id = R.id.recorder_video_view
            val recorderVideoView = view.findViewById<RecorderVideoView>(id)
            if (recorderVideoView != null) {
                id = R.id.tool_bar
                val toolBar = view.findViewById<Toolbar>(id)
                if (toolBar != null) {
                    mBinding =
                        MediaEditBinding(view as ConstraintLayout, editVideoActionFl, recorderVideoView, toolBar)
                    setContentView(mBinding.root)

                    window.statusBarColor = resources.getColor(R.color.black)
                    // 基本ui
                    setupNavigation(mBinding.toolBar, EditBackClickListener(this))
                    mBinding.toolBar.inflateMenu(R.menu.menu_edit)
                    mBinding.toolBar.setOnMenuItemClickListener(SaveVideoMenuItemListener(this))
                    // The early return skips the throw below, which is reached only when a lookup
                    // fails.
                    loadMedia()
                    return
                }
            }
        }
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    /**
     * The idle handler is removed first so it cannot run once the activity is being destroyed.
     */
    override fun onDestroy() {
        idleHandler?.let(Looper.myQueue()::removeIdleHandler)
        idleHandler = null

        trimmerView?.let {
            AppLogger.logInfo(VideoTrimmerView.TAG) { "onDestroy() called" }
            it.videoView.stopPlayback()
        }
        if (this::mBinding.isInitialized) {
            mBinding.recorderVideoView.release()
        }
        // The shared trim editor is stopped on every destroy, not only when this screen started
        // it.
        MediaEditor.getTrimEditor().stop()
        super.onDestroy()
    }

    /**
     * Intents without "edit_media_uri" are ignored, and the current video stays loaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getParcelableExtra<Uri>("edit_media_uri")
            ?: return
        viewModelStore.clear()
        // 必须调用否则loadMedia()中getIntent会得到旧的intent
        setIntent(intent)
        // The preview is reset before loadMedia gives it the new source.
        mBinding.recorderVideoView.reset()
        loadMedia()
    }

    override fun onPause() {
        super.onPause()
        if (this::mBinding.isInitialized) {
            mBinding.recorderVideoView.run {
                // Clearing started before pause keeps the view's own state in line with the paused
                // player.
                started = false
                pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Volume keys adjust the music stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        mBinding.recorderVideoView.start()
    }

    override fun onStart() {
        super.onStart()
        // Both figures come from the movies directory and are computed off the main thread;
        // nothing is started when the activity is finishing.
        if (!isFinishing) {
            lifecycleScope.launch(Dispatchers.Default) {
                availableStorage = FileUtils2.getAvailableStorage(FileUtils2.getMoviesDir(applicationContext))
                totalStorage = FileUtils2.getTotalStorage(FileUtils2.getMoviesDir(applicationContext))
            }
        }
    }

    // 0: 显示工具栏, 1: 隐藏工具栏
    fun updateToolbarVisibility(mode: Int) {
        // Any mode other than 0 or 1 changes nothing. Both cases relayout the video view so it
        // lays out again for the changed space.
        when (mode) {
            0 -> {
                mBinding.toolBar.visibility = View.VISIBLE
                mBinding.recorderVideoView.relayoutVideoView()
            }

            1 -> {
                mBinding.toolBar.visibility = View.GONE
                mBinding.recorderVideoView.relayoutVideoView()
            }
        }
    }

    /**
     * When the uri is missing, it finishes and returns before modelView is assigned.
     */
    fun loadMedia() {
        // 要获取要编辑的视频的uri
        val uri = intent.getParcelableExtra<Uri>("edit_media_uri")
        editUri = uri
        if (uri == null) {
            finish()
            return
        }

        modelView = ViewModelProvider(this)[MediaEditModel::class.java]

        // 预览
        mBinding.recorderVideoView.apply {
            // The channel is set before the source, and the trim editor is stopped only after the
            // preview has its new source.
            setChannel("trim")
            setVideoSource(true, uri)
        }
        MediaEditor.getTrimEditor().stop()

        refreshEntranceViews()

        // The non-null assertion holds because editUri equals the uri checked above.
        modelView.getVideoNameFromUri(contentResolver, editUri!!)

        EventTracker.logEvent("r_6_1video_editpage_show")

        idleHandler = EditAdIdleHandler(this)
        Looper.myQueue().addIdleHandler(idleHandler!!)
        // An interstitial is attempted only for a non-blank placement that the remote config
        // allows. checkAd may return null, in which case nothing is shown.
        intent?.getStringExtra("ad_placement")?.let { placement ->
            if (!placement.isBlank() && RRemoteConfigUtil.canShowInterstitial(placement)) {
                AdShow(this, listOf(placement), listOf(0))
                    .checkAd(true)
                    ?.apply {
                        host = RemoteConfigRefresher()
                        onAttachActivity(this@MediaEditActivity)
                    }
            }
        }
    }

    /**
     * The dialog is added under the tag "confirm_dialog". commitAllowingStateLoss lets the
     * transaction go through even after state has been saved. Confirming posts the close event and
     * then finishes.
     */
    fun showExitConfirmDialog() {
        supportFragmentManager
            .beginTransaction()
            .add(
                ConfirmDialog().apply {
                    from = "save_edit"
                    onConfirm = {
                        ActionChannels.closeChannel.value =
                            ActionChannels.createEvent(
                                this@MediaEditActivity, Any()
                            )
                        finish()
                    }
                }, "confirm_dialog"
            )
            .commitAllowingStateLoss()
    }

    @SuppressLint("SetTextI18n")
    fun refreshEntranceViews() {
        // The panel is rebuilt from scratch on each call, and the toolbar is shown again.
        mBinding.editContainer.removeAllViews()
        updateToolbarVisibility(0)
        val layoutInflater = layoutInflater
        // With attachToRoot true, inflate returns editContainer itself, so the lookups below
        // search the whole container.
        val inflate =
            layoutInflater.inflate(R.layout.video_edit_entrance_view, mBinding.editContainer, true)
        mBinding.recorderVideoView.apply {
            showControls = true
            pause()
            val data = MediaEditor.getTrimEditor().bgmInfo
            // No music uri means playerMode becomes VIDEO; otherwise it becomes BOTH.
            if (data.value?.uri == null) {
                playerMode = RecorderVideoView.PlayerMode.VIDEO
            } else {
                playerMode = RecorderVideoView.PlayerMode.BOTH
            }
        }

        val trimLl = inflate?.findViewById<View>(R.id.trim_ll)
        val musicLl = inflate?.findViewById<View>(R.id.music_ll)
        val isTrimmed = MediaEditor.getTrimEditor().isPlaying()

        if (trimLl != null) {
            trimLl.isSelected = isTrimmed
        }
        isTrimSelected = isTrimmed

        val data = MediaEditor.getTrimEditor().bgmInfo
        // A missing value counts as volume 1f, which is 100. A volume of 0.5 gives 50 and marks
        // the panel selected. Because of toInt truncation, 0.999 gives 99 and also counts as
        // changed.
        val isMusicSetStatus =
            ((data.value?.originVolume ?: 1f) * 100).toInt() != 100 || data.value?.uri != null
        if (musicLl != null) {
            musicLl.isSelected = isMusicSetStatus
        }
        isBgmSelected = isMusicSetStatus

        // The trim and music entries both pass 1 as their listener argument.
        trimLl?.setOnClickListener(PanelClickListener(this, 1))
        musicLl?.setOnClickListener(
            BgmShootClickListener(
                this,
                1
            )
        )

        // The slot is filled only if house_ad_ll exists. A loaded interstitial house ad wins.
        // Otherwise the remote flag "show_vidma_editor_ad" picks the editor entry, and the last
        // case falls back to a "more" entry. The last two labels get an " (AD)" suffix.
        inflate?.findViewById<View>(R.id.house_ad_ll)?.let { houseAdLl ->
            val houseAd =
                HouseAdController.getLoadedHouseAd(HouseAdType.Interstitial)
            if (houseAd != null) {
                inflate.findViewById<ImageView>(R.id.house_ad_iv)?.apply {
                    setImageResource(R.drawable.ic_house_ad_more)
                }
                inflate.findViewById<TextView>(R.id.house_ad_tv)?.apply {
                    text = houseAdLl.resources.getString(R.string.vidma_more)
                }
                houseAdLl.setOnClickListener(
                    ActionBinderClickListener(
                        houseAd,
                        this
                    )
                )
            } else if (RRemoteConfigUtil.getBoolean("show_vidma_editor_ad")) {
                inflate.findViewById<ImageView>(R.id.house_ad_iv)?.setImageResource(R.drawable.editor_icon_ad)
                inflate.findViewById<TextView>(R.id.house_ad_tv)?.text =
                    "${houseAdLl.resources.getString(R.string.vidma_editor)} (AD)"
                houseAdLl.setOnClickListener(ToolbarClickListener(this, 1))
            } else {
                inflate.findViewById<ImageView>(R.id.house_ad_iv)?.setImageResource(R.drawable.ic_house_ad_more)
                inflate.findViewById<TextView>(R.id.house_ad_tv)?.text =
                    "${houseAdLl.resources.getString(R.string.vidma_more)} (AD)"
                // Without a house ad or the remote flag, the click goes to
                // RateOrTermsClickListener with argument 0.
                houseAdLl.setOnClickListener(RateOrTermsClickListener(this, 0))
            }
        }
    }
}
