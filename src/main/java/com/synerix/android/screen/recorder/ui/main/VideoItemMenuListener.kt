/*
 * Handles the items of a video's overflow popup menu. It sends each action to the fragment or its
 * VideoViewModel for the single video the menu was opened on. Rename builds its dialog here,
 * pre-filled with the current base name, and leaves the actual renaming to
 * RenameDialogClickListener and the closure built for this fragment and video. Share, GIF and MP3
 * choose their action from AppState.isVip. Handled items return true, and unknown ids return
 * false.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import appstate.AppState
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * VideoItem 中three dots item click listener
 */
class VideoItemMenuListener(
    val anchor: View,
    val fragment: VideosFragment,
    val video: MediaVideoWrapper
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val actionId = item.itemId
        return if (actionId == R.id.menu_delete) {
            // The single video is wrapped in a one-element list so it uses the same trash path as
            // a batch delete.
            fragment.moveVideosToTrash(arrayListOf(video))
            true
        } else if (actionId == R.id.menu_compress) {
            fragment.videoViewModel.onCompressClicked(anchor, video)
            true
        } else if (actionId == R.id.menu_rename) {
            EventTracker.logEvent("r_5_1_4home_video_rename_tap")
            val oldName = video.baseName
            val onRenamed = VideosFragmentRenameVideoClosure(fragment, video)
            // Inflated with a null root because AlertDialog supplies the parent once setView is
            // called.
            val dialogView = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.video_rename_input_dialog, null)
            val input = dialogView.findViewById<EditText>(R.id.input)
            input.setText(oldName)
            input.setOnClickListener(EditTextFocusClickListener(input))
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setCancelable(true)
            builder.setTitle(R.string.rename)
            builder.setView(dialogView)
            // The listener gets the EditText and the old name, so it can read the typed name when
            // the button is pressed and compare it with the original.
            builder.setPositiveButton(
                R.string.rename,
                RenameDialogClickListener(fragment, input, oldName, onRenamed)
            )
            builder.setNegativeButton(android.R.string.cancel, DialogDismissListener())
            builder.create().show()
            true
        } else if (actionId == R.id.menu_share) {
            // VIP state chooses between opening the editor and the view model's share handling.
            if (AppState.isVip) {
                fragment.editVideo(video)
            } else {
                fragment.videoViewModel.onShareClicked(anchor, video)
            }
            true
        } else if (actionId == R.id.menu_gif) {
            // GIF and MP3 use the same VIP split: one branch opens a store listing and the other
            // logs an event and opens the editor with the matching mode string.
            if (AppState.isVip) {
                AppUtils.openPlayStoreListing(
                    fragment.requireContext(),
                    "vidma.screenrecorder.videorecorder.videoeditor.pro"
                )
            } else {
                EventTracker.logEvent("r_5_8home_video_toGif_tap")
                fragment.openEditor(video, "gif")
            }
            true
        } else if (actionId == R.id.menu_mp3) {
            if (AppState.isVip) {
                AppUtils.openPlayStoreListing(
                    fragment.requireContext(),
                    "vidma.screenrecorder.videorecorder.videoeditor.pro"
                )
            } else {
                EventTracker.logEvent("r_5_10home_video_toMp3_tap")
                fragment.openEditor(video, "mp3")
            }
            true
        } else {
            false
        }
    }
}
