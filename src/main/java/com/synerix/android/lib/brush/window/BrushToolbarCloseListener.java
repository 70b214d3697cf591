/*
 * On click, activates the NormalBrushWin state of BrushWindow, logs one analytics event, then has
 * the shared BrushCanvasManager instance release its window, in that order.
 */
package com.synerix.android.lib.brush.window;

import android.view.View;

import com.synerix.android.lib.brush.BrushCanvasManager;
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow;

import analytics.EventTracker;

public final class BrushToolbarCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BrushWindow.NormalBrushWin.INSTANCE.activate();
        EventTracker.logEvent("r_4_7_1popup_brush_toolbar_close");
        BrushCanvasManager.getInstance().releaseWindow();
    }
}
