/*
 * Starts share and feedback screens. The share path turns each ShareParams URI into a shareable
 * URI and builds a single or multiple send intent with read permission. It can wrap that intent in
 * a chooser and reports whether an activity was started. The feedback path opens FeedbackActivity
 * with fixed extras; openFeedbackPage also adds the star rating.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import com.synerix.android.lib.feedback.FeedbackActivity
import share.ShareParams

object ShareHelper {

    /**
     * Only type 1 does anything: it opens the feedback screen. Any other value is ignored.
     */
    fun share(context: Context, type: Int) {
        if (type == 1) {
            context.startActivity(feedbackIntent(context))
        }
    }

    fun share(context: Context, params: ShareParams, sender: IntentSender?, msg: String): Boolean {
        // With no URIs nothing is shared and false is returned.
        if (params.uris.isEmpty()) {
            return false
        }
        val uris = params.uris.mapTo(ArrayList()) { AppUtils.toShareableUri(context, it) }
        val intent = Intent().apply {
            // One URI uses ACTION_SEND with a single stream extra. Two or more use
            // ACTION_SEND_MULTIPLE with a parcelable list under the same key.
            if (uris.size == 1) {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uris[0])
            } else {
                action = Intent.ACTION_SEND_MULTIPLE
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
            // params.extra serves as the MIME type. When it is null, any type is allowed.
            type = params.extra ?: "*/*"
            putExtra(Intent.EXTRA_TEXT, msg)
            // Receivers need this grant to read the content URIs in EXTRA_STREAM.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // When the chooser is used, the IntentSender, if given, is notified of the chosen target.
        val target = if (params.showChooser) Intent.createChooser(intent, null, sender) else intent
        // Starting an activity from a non-Activity context requires a new task.
        if (context !is Activity) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(target)
            true
        } catch (e: ActivityNotFoundException) {
            AppLogger.logErrorWithThrowable("ShareHelper", { "no activity to share with" }, e)
            false
        }
    }

    fun openFeedbackPage(activity: Activity, stars: Int) {
        activity.startActivity(feedbackIntent(activity).putExtra("stars", stars))
    }

    private fun feedbackIntent(context: Context): Intent {
        return Intent(context, FeedbackActivity::class.java).apply {
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            putExtra("feedback_action_submit", true)
            putExtra("key_upload_image", true)
            putExtra("key_img_max_count", 3)
        }
    }
}
