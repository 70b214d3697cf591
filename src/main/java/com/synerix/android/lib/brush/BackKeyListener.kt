/*
 * Closes the brush canvas when Back reaches the layout unhandled. It detaches itself, reactivates
 * the normal brush window and releases the canvas window, returning true to consume the event; any
 * other key, or a null event, returns false.
 */
package com.synerix.android.lib.brush

import android.view.KeyEvent

import com.synerix.android.lib.brush.widget.CustomConstraintLayout
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow

import databinding.BrushBinding

class BackKeyListener(private val binding: BrushBinding, private val manager: BrushCanvasManager) :
    CustomConstraintLayout.UnhandledKeyEventListener {

    override fun onUnhandledKeyEvent(keyEvent: KeyEvent?): Boolean {
        if (keyEvent != null &&
            keyEvent.keyCode == KeyEvent.KEYCODE_BACK
        ) {
            binding.layout.setOnUnhandledKeyEventListener(null)
            BrushWindow.NormalBrushWin.activate()
            manager.releaseWindow()
            return true
        }
        return false
    }
}
