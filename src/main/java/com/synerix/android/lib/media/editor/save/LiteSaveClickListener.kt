/*
 * Click handler that posts a close event carrying the activity and then finishes that activity,
 * unless a fallback listener is set.
 */
package com.synerix.android.lib.media.editor.save

import android.view.View
import events.ActionChannels

class LiteSaveClickListener(val activity: LiteSaveActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        fallbackListener?.onClick(v) ?: run {
            ActionChannels.closeChannel.postValue(ActionChannels.createEvent(activity, Any()))
            activity.finish()
        }
    }

    val fallbackListener: View.OnClickListener? = null
}
