/*
 * Submits feedback through the activity with its current stars value.
 */
package com.synerix.android.lib.feedback

import android.view.View

class SubmitClickListener(val activity: FeedbackActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.submitFeedback(activity.stars)
    }
}
