/*
 * Sets the rating dialog's layout from the star count. Each level sets the title, subtitle and
 * sticker, chooses which buttons show, and tags the submit button with the level. Ratings are
 * truncated to whole stars, zero is raised to one, and five stars turns the submit button into the
 * store prompt. In Portuguese locales, five stars can also log the high-rating event and launch
 * the dialog closure at once, without a submit click.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import track.AppScope
import android.widget.RatingBar
import databinding.RatingDialogBinding
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.util.Locale

class RatingChangeListener(
    private val activity: Activity,
    private val dialog: AlertDialog,
    private val binding: RatingDialogBinding,
    private val channel: String
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // toInt truncates, so 3.5 stars is handled as 3 and 4.9 as 4.
        when (rating.toInt()) {
            0 -> {
                // Setting the rating from code calls this listener again with fromUser false,
                // which then applies the one-star layout; zero never stays selected.
                binding.ratingBar.rating = 1.0F
            }
            1 -> {
                binding.submitButton.run {
                    // The tag marks that a rating below five was chosen, and the five-star branch
                    // below checks it.
                    tag = "1"
                    isVisible = true
                    text = activity.getString(R.string.feedback)
                }
                // Levels one to four share this button layout: the tertiary button is hidden but
                // keeps its space, and the secondary button is shown. Only the texts and the
                // sticker differ between these levels.
                binding.tertiaryButton.isInvisible = true
                binding.secondaryButton.isVisible = true
                val bug = activity.getString(R.string.vidma_rating_too_bad)
                binding.titleText.text = bug
                binding.subtitleText.text = activity.getString(R.string.vidma_your_feedback)
                loadStickerImage(
                    activity, "18", binding.emojiView
                )
            }
            2 -> {
                binding.submitButton.run {
                    tag = "2"
                    isVisible = true
                    text = activity.getString(R.string.feedback)
                }
                binding.tertiaryButton.isInvisible = true
                binding.secondaryButton.isVisible = true
                activity.apply {
                    val bad = getString(R.string.vidma_rating_bad)
                    binding.titleText.text = bad
                    binding.subtitleText.text = getString(R.string.vidma_your_feedback)
                }
                loadStickerImage(
                    activity, "02", binding.emojiView
                )
            }
            3 -> {
                binding.submitButton.run {
                    tag = "3"
                    isVisible = true
                    text = activity.getString(R.string.feedback)
                }
                binding.tertiaryButton.isInvisible = true
                binding.secondaryButton.isVisible = true
                activity.apply {
                    val average = getString(R.string.vidma_rating_average)
                    binding.titleText.text = average
                    binding.subtitleText.text = getString(R.string.vidma_your_feedback)
                }
                loadStickerImage(
                    activity, "16", binding.emojiView
                )
            }
            4 -> {
                binding.submitButton.run {
                    tag = "4"
                    isVisible = true
                    text = activity.getString(R.string.feedback)
                }
                binding.tertiaryButton.isInvisible = true
                binding.secondaryButton.isVisible = true
                activity.apply {
                    // The local named binding shadows the property, so the property is reached
                    // through this@RatingChangeListener.
                    val binding = getString(R.string.vidma_rating_no)
                    this@RatingChangeListener.binding.titleText.text = binding
                    this@RatingChangeListener.binding.subtitleText.text = getString(R.string.vidma_rate_improve)
                }
                loadStickerImage(
                    activity, "15", binding.emojiView
                )
            }
            5 -> {
                // Five stars hides both other buttons, leaving submit as the only action,
                // relabelled for the store.
                binding.submitButton.isVisible = true
                binding.tertiaryButton.isInvisible = true
                binding.secondaryButton.isInvisible = true
                val span = activity.getString(R.string.vidma_google_rate)
                binding.submitButton.text = span
                activity.apply {
                    val bind = getString(R.string.vidma_rating_five_stars)
                    binding.titleText.text = bind
                    binding.subtitleText.text = activity.getString(R.string.rate_on_google_play)
                }
                loadStickerImage(
                    activity, "20", binding.emojiView
                )
                // In Portuguese, picking five stars before any lower rating starts the rating flow at once
                if (Locale.getDefault().language == Locale("pt").language) {
                    // No level case clears the tag, so after any choice from one to four it stays
                    // set and this branch is skipped for the rest of the dialog. For example,
                    // picking 3 and then 5 leaves the tag as "3", while picking 5 first finds no
                    // tag.
                    val key = binding.submitButton.tag
                    if (key !is String || key.isEmpty()) {
                        // Counts a rating attempt before logging and launching the closure on
                        // AppScope, in the same order RatingSubmitListener uses for five stars.
                        updateRepeatRatingTimes()

                        EventTracker.logEvent(
                            "r_9_1_1rate_star_high", RecorderShareHelperShowNewRatingDialogClosure3x5x1(channel)
                        )

                        AppScope.get().launch(block = RecorderShareHelperShowNewRatingDialogClosure3x5x2(dialog, activity))
                    }
                }
            }
        }
    }
}
