/*
 * Supplies a debug message for a touch hit test, giving the touch x captured at construction and
 * the view's left and right range edges as read when invoke runs.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class TouchDownLogger implements Function0 {
    public final VideoRangeSeekBarView seekBarView;
    public final float touchX;

    public TouchDownLogger(VideoRangeSeekBarView seekBarView, float touchX) {
        this.seekBarView = seekBarView;
        this.touchX = touchX;
    }

    @Override
    public final Object invoke() {
        this.seekBarView.getClass();
        return "isInRange: touchX: " + this.touchX + "rangeL: " + this.seekBarView.getRangeLeft() + " rangeR: " + this.seekBarView.getRangeRight();
    }
}
