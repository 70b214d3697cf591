/*
 * Shows a non-dismissable two-button error dialog for the video in a BugHunterWrapper, but only
 * when its source file is under 25 MB. Larger files get a toast and an analytics event instead.
 * The button listeners receive the shown dialog, the context and the wrapper, so they handle
 * closing and any follow-up. Both paths tag their events with the wrapper's from value.
 */
package com.synerix.android.recorder.base

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.storage.FileUtils2
import com.synerix.android.recorder.log.L
import binding.ErrorActivityBinding
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

object BugHunterHelper {

    @JvmStatic
    fun showBugHunterDialog(context: Context, bugHunterWrapper: BugHunterWrapper) {
        val fileSize = FileUtils2.getUriFileSize(
            context,
            bugHunterWrapper.sourceUri
        )
        // The limit is 25 × 1024 × 1024 = 26,214,400 bytes; a file of exactly that size is already
        // rejected.
        if (fileSize >= 25 * 1024 * 1024) {
            if (AppLogger.isLoggable(5)) {
                val msg = "method->showBugHunterDialog exceeded size 25M cur size: $fileSize"
                Log.w("BugHunterHelper", msg)
                if (AppLogger.debugEnabled) {
                    L.w("BugHunterHelper", msg)
                }
            }
            Toast.makeText(context, R.string.vidma_exceed_email, Toast.LENGTH_LONG).show()
            EventTracker.onEvent("bug_hunter_fix_over25mb") { putString("from", bugHunterWrapper.from) }
            return
        }

        val binding = (
                DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.activity_recorder_error, null, false
                ) as ErrorActivityBinding).apply {
            titleView.setText(R.string.vidma_unexpected_error)
            descriptionView.setText(R.string.vidma_error_video_msg)
            cancelView.setText(R.string.cancel)
            actionView.setText(R.string.vidma_redeem_now)
        }
        // With setCancelable(false), back presses and outside touches do nothing, so the dialog
        // closes only through the button listeners.
        var alertDialog: AlertDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(binding.root)
            .show()
        // Listeners are attached after show() because each one needs the created AlertDialog
        // instance.
        binding.actionView.setOnClickListener(SendVideoPromptListener(alertDialog, context, bugHunterWrapper))
        binding.cancelView.setOnClickListener(VipDeclineListener(alertDialog, context, bugHunterWrapper))
        EventTracker.onEvent("bug_hunter_fix_vip_show") { putString("from", bugHunterWrapper.from) }
    }

}
