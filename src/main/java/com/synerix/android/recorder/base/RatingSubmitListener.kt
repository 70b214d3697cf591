/*
 * Handles the rating dialog's submit button. Below five stars, it logs a low rating, clears the
 * stored flag for the channel and opens the feedback page. At five stars, it counts the rating,
 * logs it and opens the store listing.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.synerix.android.recorder.base.app.AppPrefs
import databinding.RatingDialogBinding
import analytics.EventTracker

class RatingSubmitListener(
    private val activity: Activity,
    private val dialog: AlertDialog,
    private val binding: RatingDialogBinding,
    private val channel: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val rating = binding.ratingBar.rating
        // Truncation makes 4.5 stars a low rating.
        if (rating.toInt() < 5) {

            EventTracker.logEvent(
                "r_9_1_1rate_star_low", RecorderShareHelperShowNewRatingDialogClosure4x2(channel, rating.toInt())
            )
            // An unknown channel sets no flag but still logs the event and opens feedback.
            when (channel) {
                "video_tag" -> {
                    AppPrefs.saveBoolean("will_not_rating_comment_time", false)
                }
                "mp3_tag" -> {
                    AppPrefs.saveBoolean("will_rating_mp3_time", false)
                }
                "gif_tag" -> {
                    AppPrefs.saveBoolean("will_rating_gif_time", false)
                }
                "image_tag" -> {
                    AppPrefs.saveBoolean("will_not_photo_rating_comment_time", false)
                }
            }
            // The truncated star count is passed on, for example 2 for 2.5 stars.
            ShareHelper.openFeedbackPage(activity, rating.toInt())
        } else {
            updateRepeatRatingTimes()

            EventTracker.logEvent(
                "r_9_1_1rate_star_high", RecorderShareHelperShowNewRatingDialogClosure4x1(channel)
            )

            // The listing opened is the app's own package.
            val pkg = activity.packageName
            AppUtils.openPlayStoreListing(activity, pkg)
        }
    }
}
