/*
 * Toolbar navigation handler. A supplied listener gets the click, with the view passed on even if
 * null; without one, the activity is finished.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View

class ToolbarNavigationClickListener(
    val listener: View.OnClickListener?, val activity: EditorBaseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (listener != null) {
            listener.onClick(v)
        } else {
            activity.finish()
        }
    }

}
