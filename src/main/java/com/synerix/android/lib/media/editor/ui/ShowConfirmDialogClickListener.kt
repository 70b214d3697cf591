/*
 * Click listener that pauses the player and adds a ConfirmDialog of type video, whose confirm and
 * cancel actions are closures bound to the player activity.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import com.synerix.android.recorder.base.ConfirmDialog

class ShowConfirmDialogClickListener(private val activity: MediaPlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val playerActivity = activity
        val binding = playerActivity.playerBinding
        val playerView = binding.recorderVideoView
        // autoPlay records that the video was playing before the pause below, and it is left
        // unchanged if the video was already paused.
        if (playerView.binding.videoView.isPlaying) {
            playerView.autoPlay = true
        }
        val binding1 = playerActivity.playerBinding
        val playerView1 = binding1.recorderVideoView
        playerView1.started = false
        playerView1.pause()
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, though that transaction may then be lost on restore.
        playerActivity.supportFragmentManager.beginTransaction()
            .add(ConfirmDialog().apply {
                type = "video"
                onConfirm = MediaPlayerActivityInitViewClosure6x1x1(playerActivity)
                cancelAction = MediaPlayerActivityInitViewClosure6x1x2(playerActivity)
            }, "confirm_dialog")
            .commitAllowingStateLoss()
    }
}
