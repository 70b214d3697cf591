/*
 * Base for screens that play one video. Subclasses supply videoUri and the pause/resume hooks,
 * which onPause and onResume call after updating resumed and ActionChannels. onResume also
 * consumes the one-shot shareScheduled and bugHunterRequested flags. deleteVideo trashes the
 * video, records it in the video channel, sends a close event and goes back.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.synerix.android.recorder.base.ShareHelper
import com.synerix.android.recorder.base.hideSystemUi
import com.synerix.android.recorder.base.showSystemUi
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.VideoAction
import com.synerix.android.recorder.base.showVideoRatingIfNeeded
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import events.ActionChannels
import events.VideoActionEvent

abstract class BaseMediaPlayerActivity : EditorBaseActivity() {

    abstract val videoUri: Uri

    /**
     * The next onResume clears this before showing the rating prompt, so the prompt appears once
     * per scheduled share.
     */
    var shareScheduled = false

    /**
     * Only request code 169 with RESULT_OK deletes the video; other codes and cancels are ignored.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 169 && resultCode == Activity.RESULT_OK) {
            deleteVideo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared only on a fresh start, not after a restore, so a stale request cannot make the
        // first onResume finish this screen.
        if (savedInstanceState == null) {
            ActionChannels.bugHunterRequested.postValue(false)
        }
    }

    var resumed = false

    override fun onPause() {
        super.onPause()
        resumed = false
        ActionChannels.cameraPauseResume.value = CAMERA_PAUSE_RESUME_EVENT.RESUME to false
        onPlayerPaused()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        ActionChannels.cameraPauseResume.value = CAMERA_PAUSE_RESUME_EVENT.PAUSE to false
        onPlayerResumed()
        if (shareScheduled) {
            shareScheduled = false
            showVideoRatingIfNeeded(this)
        }
        // Written as true == so a null value counts as not requested; the flag is reset before the
        // event is sent and the screen finished.
        if (true == ActionChannels.bugHunterRequested.value) {
            ActionChannels.bugHunterRequested.postValue(false)
            ActionChannels.vipPageEvent.value = ActionChannels.createEvent(this, "bugHunter")
            finish()
        }
    }

    abstract fun onPlayerPaused()

    abstract fun onPlayerResumed()

    /**
     * Acts only on a change of state: hiding also hides system UI, while showing restores it only
     * when animate is true. For example, visible = true on an already shown toolbar does nothing.
     */
    fun setControlsVisible(toolbar: LinearLayout, visible: Boolean, animate: Boolean) {
        if (!visible && toolbar.isVisible) {
            toolbar.visibility = View.GONE
            hideSystemUi(this, window)
        } else if (visible && toolbar.isGone) {
            toolbar.visibility = View.VISIBLE
            if (animate) {
                showSystemUi(this, window)
            }
        }
    }

    fun deleteVideo() {
        // Read once so every step below uses the same URI.
        val videoUri = videoUri
        MediaOperateImpl.deleteVideosTemporarily(this, listOf(videoUri))
        EventTracker.logEvent("r_5_1_1home_video_delete_del", BaseMediaPlayerActivityNotifyDeleteVideoClosure)
        ActionChannels.videoChannel?.apply {
            val event = value
            // For Add or Trash, the URI joins the current event's collection in place if absent,
            // with no new post. For Unset or no event, a new Trash event with just this URI is
            // posted. Other actions leave the channel untouched.
            when (event?.action) {
                VideoAction.Add, VideoAction.Trash -> {
                    val set = event!!.uris
                    if (!set.contains(videoUri)) {
                        set += videoUri
                    }
                }
                VideoAction.Unset, null -> {
                    postValue(VideoActionEvent(VideoAction.Trash, arrayListOf(videoUri)))
                }
                else -> {
                }
            }
        }
        ActionChannels.closeChannel.value = ActionChannels.createEvent(this, Any())
        onBackPressed()
    }
}
