package com.synerix.android.lib.media.editor.save

import android.view.View
import channels.ActionChannels

class LiteSaveClickListener(val activity: LiteSaveActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        fallbackListener?.onClick(v) ?: run {
            ActionChannels.closeEvent.postValue(ActionChannels.eventWithPayload(activity, Any()))
            activity.finish()
        }
    }

    val fallbackListener: View.OnClickListener? = null
}
