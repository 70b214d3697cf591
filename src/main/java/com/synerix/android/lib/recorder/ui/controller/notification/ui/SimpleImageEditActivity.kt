/*
 * Shows one image or GIF from the launching intent full screen, with a toolbar and share and
 * delete buttons that a tap on the photo shows or hides. initializeViews reads the intent on
 * create and on each new intent, records the item, wires the listeners and fits the controls to
 * the system bar insets. onResume then loads the picture with Glide. Delete goes through a confirm
 * dialog into editMedia, which may first need the user's write permission through an intent
 * sender. That sender's result re-enters editMedia through onActivityResult.
 */
package com.synerix.android.lib.recorder.ui.controller.notification.ui

import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.media.editor.ui.EditorBaseActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ConfirmDialog
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.ImageAction
import com.synerix.android.recorder.base.hideSystemUi
import com.synerix.android.recorder.base.showSystemUi
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaMp3
import com.synerix.android.recorder.storage.media.MediaType
import com.synerix.android.recorder.storage.media.MediaVideo
import com.bumptech.glide.Glide
import app.binding.PhotoViewerBinding
import events.ActionChannels
import events.ImageActionEvent
import memory.MemoryMonitor
import app.galnolia.GalnoLia
import callback.MediaOperateCallback
import notch.NotchHelper
import com.synerix.android.lib.media.editor.ui.NotchPropertyLogger
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SimpleImageEditActivity : EditorBaseActivity() {

    lateinit var binding: PhotoViewerBinding

    /**
     * Set only by requestWritePermission and used in place of the intent's uri when deletion is
     * retried. It is cleared once the request-171 result arrives.
     */
    var pendingUri: Uri? = null

    /**
     * Read from the intent by initializeViews. When it is null the activity finishes, and onResume
     * loads nothing.
     */
    var mediaUri: Uri? = null

    /**
     * A getter, so each read reflects the current intent, including one replaced in onNewIntent.
     * It is false when there is no intent or no extra.
     */
    val gifFlag
        get() = intent?.getBooleanExtra("gif", false) ?: false

    /**
     * The toolbar's visibility stands for all three controls. A request matching the current state
     * does nothing, so the system UI is not shown or hidden again.
     */
    fun setControlsVisible(show: Boolean) {
        val toolbar = binding.toolBar
        // 如果当前是不显示，要求显示，则显示控件状态，否则隐藏系统ui和控件
        if (show) {
            if (toolbar.visibility == View.GONE) {
                toolbar.visibility = View.VISIBLE
                binding.shareIv.visibility = View.VISIBLE
                binding.deleteIv.visibility = View.VISIBLE
                showSystemUi(this, window)
            }
        } else {
            if (toolbar.visibility == View.VISIBLE) {
                toolbar.visibility = View.GONE
                binding.shareIv.visibility = View.GONE
                binding.deleteIv.visibility = View.GONE

                hideSystemUi(this, window)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_simple_image_edit)

        // The transparent status bar lets the photo draw beneath it. The insets listener in
        // initializeViews then pushes the toolbar below it.
        window.statusBarColor = resources.getColor(R.color.transparent)
        showSystemUi(this, window)
        setupNavigation(binding.toolBar, null)
        initializeViews()
    }

    fun isGif() = gifFlag

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent matters because the "gif" flag, the uri read here and the uri read
        // in editMedia all come from intent. Without this step the old item would stay.
        setIntent(intent)
        initializeViews()
    }

    fun initializeViews() {
        // Runs again for each new intent. Each setOnClickListener replaces the earlier listener
        // rather than adding one.
        mediaUri = intent?.getParcelableExtra("media_uri")
        if (mediaUri == null) {
            // 没有这个 uri 的话就退出
            finish()
            return
        }
        // 记录
        if (isGif()) {
            EventTracker.logEvent("r_6_0gif_preview_show")
            LatestDataMgr.addGif(mediaUri.toString())
        } else {
            EventTracker.logEvent("r_6_0image_player_show")
            LatestDataMgr.addImage(mediaUri.toString())
        }

        val fileName = intent.getStringExtra("file_name")
        // Each newly shown item starts with its controls visible.
        setControlsVisible(true)
        // 设置标题
        binding.toolBar.title = fileName

        binding.photoView.setOnClickListener {
            // Toggles the controls: gone becomes shown, and visible becomes hidden.
            setControlsVisible(binding.toolBar.visibility == View.GONE)
        }
        binding.shareIv.setOnClickListener {
            val uri = mediaUri ?: return@setOnClickListener

            if (isGif()) {
                ActionChannels.shareEvent(
                    this,
                    uri,
                    "image/*",
                    "r_6_0gif_preview_share"
                )
            } else {
                ActionChannels.shareEvent(
                    this,
                    uri,
                    "image/*",
                    "r_6_0image_player_share"
                )
            }.let {
                ActionChannels.shareChannel.value = it
            }
        }
        binding.deleteIv.setOnClickListener {
            // Tells the dialog whether it is confirming a "gif" or an "image".
            var mediaType = "image"
            if (isGif()) {
                mediaType = "gif"
            }
            ConfirmDialog().run {
                this.type = mediaType
                onConfirm = {
                    editMedia()
                }
                // Allowing state loss lets the dialog be added even after the activity state has
                // been saved.
                supportFragmentManager
                    .beginTransaction()
                    .add(this, "confirm_dialog")
                    .commitAllowingStateLoss()
            }
        }

        NotchHelper.getNotchProperty(this@SimpleImageEditActivity, NotchPropertyLogger())
        // The status bar top inset becomes the toolbar's top margin, and the navigation bar bottom
        // inset becomes both buttons' bottom margin. Layout params are reassigned only on change.
        // For example, a top inset of 63 sets a margin of 0 to 63 once, and later passes skip it.
        // CONSUMED stops the insets reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBar) { _, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            if (binding.toolBar.marginTop != top) {
                binding.toolBar.layoutParams =
                    (binding.toolBar.layoutParams as ViewGroup.MarginLayoutParams).also {
                        it.topMargin = top
                    }
            }
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (binding.shareIv.marginBottom != bottom) {
                binding.shareIv.layoutParams =
                    (binding.shareIv.layoutParams as ViewGroup.MarginLayoutParams).also {
                        it.bottomMargin = bottom
                    }
            }
            if (binding.deleteIv.marginBottom != bottom) {
                binding.deleteIv.layoutParams =
                    (binding.deleteIv.layoutParams as ViewGroup.MarginLayoutParams).also {
                        it.bottomMargin = bottom
                    }
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    fun editMedia() {
        // Reads the uri from the intent, not from mediaUri, and returns quietly if it is absent.
        val uri =
            intent?.getParcelableExtra<Uri>("media_uri")
                ?: return
        MediaOperateImpl.delete(
            this,
            pendingUri ?: uri,
            if (isGif()) {
                MediaType.GIF
            } else {
                MediaType.IMAGE
            },
            object : MediaOperateCallback {
                override fun onMp3(mp3: MediaMp3) {}

                override fun onVideo(video: MediaVideo) {}

                // Success path. newUri is not used here.
                override fun onFileUri(newUri: Uri) {
                    if (isGif()) {
                        EventTracker.logEvent("r_6_0gif_preview_delete")
                    } else {
                        EventTracker.logEvent("r_6_0image_player_delete")
                        // 把删除的图片合并到当前的图片事件中
                        ActionChannels.imageChannel?.let { imageEvents ->
                            val event = imageEvents.value
                            val action = event?.action
                            if (event == null || action == null || action == ImageAction.Unset) {
                                imageEvents.postValue(ImageActionEvent(ImageAction.Delete, arrayListOf(uri)))
                            } else if (action == ImageAction.Add) {
                                event.uris.remove(uri)
                                if (event.uris.isEmpty()) {
                                    imageEvents.postValue(ImageActionEvent(ImageAction.Unset))
                                }
                            } else if (action == ImageAction.Delete) {
                                event.uris.add(uri)
                            }
                        }
                    }

                    // Publishes a close event before finishing.
                    ActionChannels.createEvent(this@SimpleImageEditActivity, Any()).let {
                        ActionChannels.closeChannel.value = it
                    }
                    finish()
                }

                override fun requestWritePermission(
                    intentSender: IntentSender?,
                    newUri: Uri
                ) {
                    // Stored before launching so the retry deletes this uri. If intentSender is
                    // null, it is stored but nothing is launched.
                    pendingUri = newUri
                    startIntentSenderForResult(
                        intentSender ?: return, 171, null, 0, 0, 0, null
                    )
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Stays true only between onStart and onStop.
        GalnoLia.flag.value = true
    }

    override fun onStop() {
        super.onStop()
        GalnoLia.flag.value = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 171 matches the request code used in requestWritePermission. editMedia runs before
        // pendingUri is cleared, so it still sees the stored uri. On a failed result, nothing is
        // deleted.
        if (requestCode == 171) {
            if (resultCode == RESULT_OK) {
                editMedia()
            }
            pendingUri = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here re-runs on every return to the foreground. Because onResume follows
        // onNewIntent, a replaced item is also loaded here.
        val currUri = mediaUri
        if (currUri != null) {
            if (isGif()) {
                // GIFs are centred inside the view and get zoom levels of 0.5, 1 and 3. The image
                // branch leaves both settings unchanged.
                binding.photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.photoView.attacher.apply {
                    setScaleLevels(0.5f, 1f, 3f)
                }
                Glide.with(this@SimpleImageEditActivity)
                    .asGif()
                    .load(currUri)
                    .apply(MemoryMonitor.requestOptions())
                    .into(binding.photoView)
            } else {
                Glide.with(this@SimpleImageEditActivity)
                    .load(currUri)
                    .apply(MemoryMonitor.requestOptions())
                    .into(binding.photoView)
            }
        }
    }

    override fun onBackPressed() {
        // Only the GIF preview logs its back press.
        if (isGif()) {
            EventTracker.logEvent("r_6_0gif_preview_back")
        }
        super.onBackPressed()
    }
}
