/*
 * Back-button listener for the editor: if trim or background-music editing is selected, it asks
 * for confirmation and stays. Otherwise it posts a close event carrying the activity and finishes
 * it.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import events.ActionChannels

class EditBackClickListener(private val activity: MediaEditActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val editActivity = activity
        if (editActivity.isTrimSelected || editActivity.isBgmSelected) {
            editActivity.showExitConfirmDialog()
            return
        }

        ActionChannels.closeChannel.setValue(ActionChannels.createEvent(editActivity, Any()))

        activity.finish()
    }

}
