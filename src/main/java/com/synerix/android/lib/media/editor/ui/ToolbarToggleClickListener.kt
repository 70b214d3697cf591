/*
 * Toggles the controls by asking for them to be visible exactly when the toolbar is currently
 * gone.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import androidx.core.view.isGone

class ToolbarToggleClickListener(val activity: ImageEditActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.setControlsVisible(activity.binding.toolBar.isGone)
    }
}
