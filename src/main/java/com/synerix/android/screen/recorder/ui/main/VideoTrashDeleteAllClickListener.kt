/*
 * Delete-all button in the trash view. It logs the event, then shows a ConfirmDialog from "trash"
 * whose confirm action is built from the fragment and the dialog itself.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.recorder.base.ConfirmDialog
import analytics.EventTracker

class VideoTrashDeleteAllClickListener(val fragment: VideosFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.logEvent("r_5_1_1home_trash_delete_all")
        val ft = fragment.childFragmentManager.beginTransaction()
        val confirmDialog = ConfirmDialog().apply {
            from = "trash"
            onConfirm = VideoTrashAllConfirmAction(fragment, this)
        }
        // commitAllowingStateLoss adds the dialog even after the fragment's state is saved; a
        // dialog added then is not restored.
        ft.add(confirmDialog, "confirm_dialog").commitAllowingStateLoss()
    }
}
