package com.synerix.android.lib.media.editor.ui

import android.view.View
import event.EventHub

class EditBackClickListener(private val activity: MediaEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val editActivity = activity
        if (editActivity.isTrimSelected || editActivity.isBgmSelected) {
            editActivity.showExitConfirmDialog()
            return
        }

        EventHub.exitEditEvent.k(EventHub.contextEvent(editActivity, Any()))

        activity.finish()
    }

}
