/*
 * Click listener that submits a bug report with the player's video when the file is under 25 MiB.
 * Larger files instead get a warning log, a too-large toast and an analytics event. The report
 * goes through LogUploadUtil.submitBug, whose callback value is passed on to
 * MediaPlayerActivity.emailLogAndVideo.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.util.Log
import android.view.View
import android.widget.Toast
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import app.storage.FileUtils2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import com.synerix.android.recorder.base.LogUploadUtil

class SubmitBugClickListener(private val activity: MediaPlayerActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val playerActivity = activity
        val uri = playerActivity.editMediaUri
        val size = FileUtils2.getUriFileSize(playerActivity, uri)
        // 25 × 1024 × 1024 = 26,214,400 bytes, and a file of exactly that size takes the too-large
        // branch.
        if (size < 25 * 1024 * 1024) {
            LogUploadUtil.submitBug { MediaPlayerActivity.emailLogAndVideo(playerActivity, playerActivity, it) }
            EventTracker.logEvent("bug_hunter_record_result_submit_tap")
        } else {
            // The warning is built only when warn logging is enabled, and it is also sent to L
            // when debug is on.
            if (AppLogger.isLoggable(Log.WARN)) {
                val msg = "method->showBugHunterDialog exceeded size 25M cur size: $size"
                Log.w("MediaPlayerActivity", msg)
                if (AppLogger.debugEnabled) {
                    L.w("MediaPlayerActivity", msg)
                }
            }
            val toast = Toast.makeText(
                /* context = */ playerActivity,
                /* text = */ R.string.vidma_exceed_email,
                /* duration = */ Toast.LENGTH_LONG
            )
            androidx.datastore.preferences.core.c_2.showToastSafely(toast)
            // The event is logged together with MediaPlayerActivitySubmitBugClosure2 as its second
            // argument.
            EventTracker.logEvent("dev_bug_hunter_video_over25mb", MediaPlayerActivitySubmitBugClosure2)
        }
    }
}
