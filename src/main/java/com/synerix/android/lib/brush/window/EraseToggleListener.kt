/*
 * Switches the brush toolbar into erase mode on click: the brush view's mode becomes ERASE and an
 * analytics event is logged.
 */
package com.synerix.android.lib.brush.window

import android.view.View
import analytics.EventTracker
import com.synerix.android.lib.brush.widget.BrushView
import databinding.BrushBinding

class EraseToggleListener(private val binding: BrushBinding) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The two mode buttons are flipped together, so brushButton shows unselected and
        // otherModeButton selected while erasing.
        binding.brushButton.isSelected = false
        binding.otherModeButton.isSelected = true
        binding.brushView.setMode(BrushView.BRUSH_MODE.ERASE)
        EventTracker.logEvent("r_4_7_4popup_brush_toolbar_erase_tap")
    }
}
