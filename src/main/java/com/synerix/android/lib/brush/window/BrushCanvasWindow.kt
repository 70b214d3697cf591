/*
 * Holds the WindowManager, overlay window parameters and a showing flag for a brush canvas built
 * from the given binding. Nothing here adds or removes the view, so isShowing is only a flag for
 * callers to keep in step with the window.
 */
package com.synerix.android.lib.brush.window

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import android.view.Gravity
import com.synerix.android.lib.recorder.ui.controller.floating.contract.WinParams
import com.synerix.android.lib.recorder.ui.controller.floating.contract.overlayParams
import com.synerix.android.lib.recorder.util.getWindowManager
import databinding.BrushBinding

class BrushCanvasWindow(val context: Context, val binding: BrushBinding) {

    val tag = "BRUSH_BrushCanvasWindow"

    val winMgr: WindowManager = getWindowManager(context)

    /**
     * The window is full size, uses FLAG_LAYOUT_IN_SCREEN to be placed against the whole screen
     * and FLAG_HARDWARE_ACCELERATED for drawing, and top-start gravity anchors it at the top-left
     * corner.
     */
    val winParams: WinParams = overlayParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        Gravity.TOP or Gravity.START,
        0,
        0
    )

    var isShowing = false
}
