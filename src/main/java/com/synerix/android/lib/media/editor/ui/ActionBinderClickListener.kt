/*
 * Click listener that, on any click, passes its held MediaEditActivity to the held ToolPanel's
 * onAttachActivity; the clicked view is ignored.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import app.panel.ToolPanel

class ActionBinderClickListener(
    private val action: ToolPanel,
    private val activity: MediaEditActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        val editActivity = activity
        action.onAttachActivity(editActivity)
    }
}
