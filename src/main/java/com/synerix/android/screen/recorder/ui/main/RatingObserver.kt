/*
 * Decides whether to show a rating dialog from a (media type, flag) pair. For "image" with a true
 * flag, it checks stored preferences and shows the new rating dialog only if every condition
 * holds. For "video" with a true flag, the decision goes to showVideoRatingIfNeeded. Any other
 * pair, or a false flag, is only logged.
 */
package com.synerix.android.screen.recorder.ui.main

import android.util.Log
import androidx.lifecycle.Observer
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.showNewRatingDialog
import com.synerix.android.recorder.base.showVideoRatingIfNeeded
import com.synerix.android.recorder.log.L

class RatingObserver(private val activity: MainActivity) : Observer<Pair<String, Boolean>> {
    override fun onChanged(p0: Pair<String, Boolean>) {
        // The pair is logged at info level, and also through L when debug output is enabled.
        if (AppLogger.isLoggable(Log.INFO)) {
            val msg = "method->willShowRating first: ${p0.first} second: ${p0.second}"
            Log.i(MainActivity.TAG, msg)
            if (AppLogger.debugEnabled) {
                L.d(MainActivity.TAG, msg)
            }
        }
        if (p0.first == "image" && p0.second) {
            var showImageRatingComment = false
            // When will_show_rating_dialog is false (it defaults to true), the image dialog stays
            // off.
            if (AppPrefs.appPrefs.getBoolean("will_show_rating_dialog", true)) {
                val createImageTimes = AppPrefs.appPrefs.getInt("create_image_times", 0)
                val showPhotoRatingCommentTime            = AppPrefs.appPrefs.getInt("show_photo_rating_comment_time", 0)
                val willNotPhotoRatingCommentTime         = AppPrefs.appPrefs.getBoolean("will_not_photo_rating_comment_time", true)
                val timeToShowPhotoRatingCommentTime      = AppPrefs.appPrefs.getBoolean("time_to_show_photo_rating", false)
                // All three must hold: will_not_photo_rating_comment_time true (default true),
                // time_to_show_photo_rating true (default false), and create_image_times differing
                // from show_photo_rating_comment_time. For example, counts 3 and 3 suppress the
                // dialog, while 4 and 3 allow it.
                showImageRatingComment = willNotPhotoRatingCommentTime && createImageTimes != showPhotoRatingCommentTime && timeToShowPhotoRatingCommentTime
            }
            if (showImageRatingComment) {
                showNewRatingDialog(activity, "image_tag", false)
            }
        } else if (p0.first == "video" && p0.second) {
            showVideoRatingIfNeeded(activity)
        }
    }
}
