/*
 * Handles a click according to type. For CLICK_OK, it casts the host to BrushColorView, logs a
 * color-change event with its color and size, and runs the panel's sureClickListener. For any
 * other type, it casts the host to ImageEditActivity, logs a GIF or image back event, and finishes
 * the activity. The host must match the type it comes with, or the cast throws ClassCastException.
 */
package com.synerix.android.lib.brush.widget

import analytics.EventTracker
import android.view.KeyEvent
import android.view.View
import com.synerix.android.lib.media.editor.ui.ImageEditActivity

// Type for the confirm button of the brush color panel; any other type closes the image editor.
const val CLICK_OK = 0

class ToolbarClickListener (
    private val host: KeyEvent.Callback, private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type){
            CLICK_OK -> {
                val colorView = host as BrushColorView
                EventTracker.logEvent("r_4_7_5popup_brush_toolbar_color_change",
                    BrushColorReportLambda(colorView)
                )
                // With no listener set, the tap is only logged.
                colorView.sureClickListener?.onClick(view)
            }
            else -> {
                val colorView = host as ImageEditActivity
                if(colorView.isGif) {
                    EventTracker.logEvent("r_6_0gif_preview_back")
                }else {
                    EventTracker.logEvent("r_6_0image_player_back")
                }
                colorView.finish()
            }
        }

    }
}
