/*
 * Touch listener whose result ignores both the view and the event; only the constant return value
 * affects touch handling.
 */
package com.synerix.android.lib.brush.widget;

import android.view.MotionEvent;
import android.view.View;

public final class BrushTouchListener implements View.OnTouchListener {
    // Consumes every touch event.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float baseSize = BrushColorView.baseSize;
        return true;
    }
}
