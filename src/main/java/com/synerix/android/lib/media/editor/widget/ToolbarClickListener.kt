/*
 * Click handler chosen by type. Type 0 forwards the click to the VideoBGMView's addBGMListener if
 * one is set. Other types post an event on closeChannel from a BaseVideoGlanceActivity and then
 * finish it.
 */
package com.synerix.android.lib.media.editor.widget

import android.view.KeyEvent
import android.view.View
import events.ActionChannels
import com.synerix.android.lib.recorder.ui.glance.BaseVideoGlanceActivity

class ToolbarClickListener(val target: KeyEvent.Callback, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as VideoBGMView).apply {
                addBGMListener?.onClick(v)
            }
            else -> (target as BaseVideoGlanceActivity).apply {
                // The close event carries a fresh Any() as its payload.
                ActionChannels.closeChannel.setValue(ActionChannels.createEvent(this, Any()))
                finish()
            }
        }
    }

}
