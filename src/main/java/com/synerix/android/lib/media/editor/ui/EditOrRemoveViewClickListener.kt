/*
 * Click listener with two actions chosen by type. Type 0 starts the editor on the player's current
 * media. Any other value removes a floating window's extra view and runs the window's action
 * callback. The target is cast to match the type, so a mismatched pair throws ClassCastException.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.view.View
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainer
import edit.MediaEditBean

class EditOrRemoveViewClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MediaPlayerActivity).run {
                val uri = editMediaUri
                val request = MediaEditBean(uri, null, false)
                MediaEditor.getEditor().prepare(this, request)
                EventTracker.logEvent("r_6_0video_player_edit")
            }
            else -> (target as FloatWindowContainer).run {
                extraView?.run {
                    // Only an attached view is removed, since removing a view the window manager
                    // does not hold throws.
                    if (parent != null) {
                        windowManager.removeViewImmediate(this)
                    }
                }
                currentWin.actionListener?.invoke()
                EventTracker.logEvent("dev_remove_screen_view")
            }
        }
    }
}
