/*
 * Drives the in-app rating prompt. The count functions bump per-media creation counters in
 * AppPrefs and, on a schedule, set a pending flag and post to ActionChannels.ratingChannel.
 * shouldShowVideoRating reads those prefs. showNewRatingDialog records the count at which it
 * showed, clears the flag, logs an event and builds the dialog, handing its rating bar and submit
 * button to listener classes. putRatingStats fills event bundles, and updateRepeatRatingTimes caps
 * repeated five-star prompts by turning off will_show_rating_dialog.
 */
package com.synerix.android.recorder.base

import analytics.EventTracker
import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import events.ActionChannels
import com.synerix.android.recorder.base.app.AppPrefs
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.core.content.ContextCompat
import databinding.RatingDialogBinding
import memory.MemoryMonitor
import org.json.JSONObject
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Holds the most recently shown rating dialog. It is set through value, so showNewRatingDialog
 * must run on the main thread.
 */
val dialogLiveData = MutableLiveData<Dialog?>()

/**
 * Video and image channels add the stored show count (default 1) and a type, gif and mp3 add only
 * a type, and any other channel adds only the stars value.
 */
fun putRatingStats(channel: String, stars: Int, bundle: Bundle) {
    when (channel) {
        "video_tag" -> {
            bundle.putInt(
                "times", AppPrefs.appPrefs.getInt("show_rating_comment_time", 1)
            )
            bundle.putString("type", "video")
        }
        "image_tag" -> {
            bundle.putInt(
                "times", AppPrefs.appPrefs.getInt("show_photo_rating_comment_time", 1)
            )
            bundle.putString("type", "image")
        }
        "gif_tag" -> {
            bundle.putString("type", "gif")
        }
        "mp3_tag" -> {
            bundle.putString("type", "mp3")
        }
    }
    bundle.putInt("stars", stars)
}

/**
 * Counts repeat five-star prompts against a limit taken from the remote rating_config JSON. The
 * limit is 1 when the config is blank or fails to parse, and 0 when the key is missing. With a
 * limit of 3, stored counts 0, 1 and 2 advance by one; at 3 the function sets
 * will_show_rating_dialog to false instead, which stops further counting and showing.
 */
fun updateRepeatRatingTimes() {
    var times = AppPrefs.appPrefs.getInt("repeat_rating_5_stars_times", 0)
    val adPrefs = RRemoteConfigUtil.adPrefs
    val remoteRatingConfig = RRemoteConfigUtil.remoteConfig("rating_config")
    val repeatRatingTimes = if (remoteRatingConfig.isNotBlank()) {
        kotlin.runCatching { JSONObject(remoteRatingConfig).optInt("repeat_5_stars_rate_times", 0) }
            .onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
            }.getOrNull() ?: 1
    } else {
        1
    }
    if (repeatRatingTimes > times) {
        times++
        AppPrefs.saveInt("repeat_rating_5_stars_times", times)
    } else {
        AppPrefs.saveBoolean("will_show_rating_dialog", false)
    }
}

fun showVideoRatingIfNeeded(context: FragmentActivity) {
    if (shouldShowVideoRating()) {
        showNewRatingDialog(context, "video_tag", false)
    }
}

/**
 * True only while prompts are enabled, the user has not opted out, and a video prompt is pending.
 * The video count must also differ from the count at which the dialog last showed, so one count
 * never prompts twice.
 */
fun shouldShowVideoRating(): Boolean {
    val willShowRatingDialog = AppPrefs.appPrefs.getBoolean("will_show_rating_dialog", true)
    if (!willShowRatingDialog) {
        return false
    } else {
        val willNotRatingForever = AppPrefs.appPrefs.getBoolean("will_not_rating_comment_time", true)
        val isEqualTime = AppPrefs.appPrefs.getInt("create_video_times", 0) ==
                AppPrefs.appPrefs.getInt("show_rating_comment_time", 0)
        val isTimeToShowVideoRating =
            AppPrefs.appPrefs.getBoolean("time_to_show_video_rating", false)
        return willNotRatingForever && !isEqualTime && isTimeToShowVideoRating
    }
}

fun countImageRating() {
    var createImageTimes = -1
    val willShowRatingDialog =
        AppPrefs.appPrefs.getBoolean("will_show_rating_dialog", true)
    val willNotRatingForever =
        AppPrefs.appPrefs.getBoolean("will_not_photo_rating_comment_time", true)
    if (willNotRatingForever && willShowRatingDialog) {
        // The counter only advances while prompts are enabled and the user has not opted out of
        // photo rating.
        createImageTimes = AppPrefs.appPrefs.getInt("create_image_times", 0) + 1
        AppPrefs.saveInt("create_image_times", createImageTimes)
    }
    // Prompt for the first four, then every second up to twelve, then every fourth
    if (createImageTimes <= 4
        || createImageTimes <= 12 && createImageTimes % 2 == 0
        || createImageTimes % 4 == 0
    ) {
        // For example, counts 1 to 4, 6, 8, 10, 12, 16 and 20 set the pending flag, while 5, 14
        // and 18 do not.
        AppPrefs.saveBoolean("time_to_show_photo_rating", true)
        ActionChannels.ratingChannel.postValue(Pair("image", true))
    }
}

/**
 * Follows the same schedule as countImageRating but on the video counter. On a hit the pending
 * flag is set, but ratingChannel is notified only when isGif is true.
 */
fun countVideoRating(isGif: Boolean) {
    var createVideoTimes = -1
    val willShowRatingDialog = AppPrefs.appPrefs.getBoolean("will_show_rating_dialog", true)
    val willNotRatingForever =
        AppPrefs.appPrefs.getBoolean("will_not_rating_comment_time", true)
    if (willNotRatingForever && willShowRatingDialog) {
        createVideoTimes = AppPrefs.appPrefs.getInt("create_video_times", 0) + 1
        AppPrefs.saveInt("create_video_times", createVideoTimes)
    }
    // Prompt for the first four, then every second up to twelve, then every fourth
    if (createVideoTimes <= 4
        || createVideoTimes <= 12 && createVideoTimes % 2 == 0
        || createVideoTimes % 4 == 0
    ) {
        AppPrefs.saveBoolean("time_to_show_video_rating", true)
        if (!isGif) {
            return
        }
        ActionChannels.ratingChannel.postValue(Pair("video", true))
    }
}

/**
 * Loads a bundled sticker PNG from the app assets by number into the view through Glide, using
 * MemoryMonitor's request options.
 */
fun loadStickerImage(activity: Activity, number: String, view: ImageView) {
    val url = "file:///android_asset/sticker/default/sticker_default_${number}.png"
    Glide.with(activity).load(
        Uri.parse(url)
    ).apply(
        MemoryMonitor.requestOptions()
    ).into(view)
}

/**
 * Returns without a dialog when the activity is finishing, or when the channel is unknown and the
 * text stays empty.
 */
fun showNewRatingDialog(context: Activity, channel: String, finishOnDismiss: Boolean) {
    if (context.isFinishing) {
        return
    }
    val text = when (channel) {
        "image_tag" -> {
            // Image and video prompts clear the pending notice on ratingChannel and store the
            // current count as the last shown count, which shouldShowVideoRating compares against.
            // They also clear the pending flag.
            ActionChannels.ratingChannel.postValue(Pair("image", false))
            EventTracker.onEvent("r_9_1rate_star_show") {
                putInt("times", AppPrefs.appPrefs.getInt("create_image_times", 0))
                putString("type", "image")
            }
            var imageTimes = AppPrefs.appPrefs.getInt("create_image_times", 0)
            AppPrefs.saveInt("show_photo_rating_comment_time", imageTimes)
            AppPrefs.saveBoolean("time_to_show_photo_rating", false)
            // The count is raised to at least 1 before the plural lookup, so a stored 0 is
            // formatted as 1.
            if (imageTimes < 1) {
                imageTimes = 1
            }
            val images = context.resources.getQuantityString(
                R.plurals.vidma_new_rating_image, imageTimes, imageTimes
            )
            images
        }
        "video_tag" -> {
            ActionChannels.ratingChannel.postValue(Pair("video", false))
            EventTracker.onEvent("r_9_1rate_star_show") {
                putInt("times", AppPrefs.appPrefs.getInt("create_video_times", 0))
                putString("type", "video")
            }
            var videoTimes = AppPrefs.appPrefs.getInt("create_video_times", 0)
            AppPrefs.saveInt("show_rating_comment_time", videoTimes)
            AppPrefs.saveBoolean("time_to_show_video_rating", false)
            if (videoTimes < 1) {
                videoTimes = 1
            }
            val videos = context.resources.getQuantityString(
                R.plurals.vidma_new_rating_video, videoTimes, videoTimes
            )
            videos
        }
        "gif_tag" -> {
            // Gif and mp3 prompts log the video counter as times but format their own counters,
            // and they leave the stored flags untouched.
            EventTracker.onEvent("r_9_1rate_star_show") {
                putInt("times", AppPrefs.appPrefs.getInt("create_video_times", 0))
                putString("type", "gif")
            }
            var gifTimes = AppPrefs.appPrefs.getInt("create_gif_times", 0)
            if (gifTimes < 1) {
                gifTimes = 1
            }
            val gifs = context.resources.getQuantityString(
                R.plurals.vidma_new_rating_gif, gifTimes, gifTimes
            )
            gifs
        }
        "mp3_tag" -> {
            EventTracker.onEvent("r_9_1rate_star_show") {
                putInt("times", AppPrefs.appPrefs.getInt("create_video_times", 0))
                putString("type", "mp3")
            }
            var mp3Times = AppPrefs.appPrefs.getInt("create_mp3_times", 0)
            if (mp3Times < 1) {
                mp3Times = 1
            }
            val mp3s = context.resources.getQuantityString(
                R.plurals.vidma_new_rating_mp3, mp3Times, mp3Times
            )
            mp3s
        }
        else -> ""
    }
    if (text.isEmpty()) {
        return
    }
    val view = DataBindingUtil.inflate<RatingDialogBinding>(
        LayoutInflater.from(context), R.layout.dialog_new_ratingbar_view, null, false, null
    )
    val builder = AlertDialog.Builder(context).setView(view.root)
    val dialog = builder.create()
    // The dialog is shown before its cancel rules are set, so back dismisses it but a touch
    // outside does not.
    dialog.show()
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(false)
    dialogLiveData.value = dialog
    val rateText = context.getString(R.string.vidma_new_rating_general_tip, text)
    // The inserted count text is located in the formatted tip so that only that part gets the
    // theme color.
    val startIndex = rateText.indexOf(text)
    val endIndex = startIndex + text.length
    val spannBuilder = SpannableStringBuilder(rateText)
    val colorSpan =
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.themeColor))
    spannBuilder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    view.titleText.text = spannBuilder
    val ivEmoji = view.emojiView
    loadStickerImage(context, "22", ivEmoji)
    // Dismissing finishes the host activity only when finishOnDismiss is set.
    dialog.setOnDismissListener {
        if (!finishOnDismiss) {
            return@setOnDismissListener
        }
        context.finish()
    }
    view.tertiaryButton.setOnClickListener {
        dialog.dismiss()
    }
    view.secondaryButton.setOnClickListener { dialog.dismiss() }
    // Rating changes and submitting are handled by RatingChangeListener and RatingSubmitListener,
    // which receive the activity, dialog, binding and channel.
    view.ratingBar.onRatingBarChangeListener = RatingChangeListener(context,dialog,view,channel)
    view.submitButton.setOnClickListener(
        RatingSubmitListener(
            context,
            dialog,
            view,
            channel
        )
    )
}
