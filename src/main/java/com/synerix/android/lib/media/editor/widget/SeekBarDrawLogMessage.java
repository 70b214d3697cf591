/*
 * Builds a debug string describing a range seek bar's drawing: a fixed left bound of 0, the right
 * bound captured at construction, and the view's range ends, x position and width. The view values
 * are read each time invoke runs, not when the object is created.
 */
package com.synerix.android.lib.media.editor.widget;

public final class SeekBarDrawLogMessage implements kotlin.jvm.functions.Function0 {
    public final VideoRangeSeekBarView seekBarView;
    public final float rightBoundValue;

    public SeekBarDrawLogMessage(VideoRangeSeekBarView seekBarView, float rightBoundValue) {
        this.seekBarView = seekBarView;
        this.rightBoundValue = rightBoundValue;
    }

    public final Object invoke() {
        VideoRangeSeekBarView view = seekBarView;
        StringBuilder sb = new StringBuilder();
        sb.append("onDraw: bg_middle_left: ");
        sb.append(0.0f);
        sb.append(" bg_middle_right: ");
        sb.append(rightBoundValue);
        sb.append(" rangeL: ");
        sb.append(view.getRangeLeft());
        sb.append("rangeR: ");
        sb.append(view.getRangeRight());
        sb.append("getX: ");
        sb.append(view.getX());
        sb.append(" width: ");
        sb.append(view.getWidth());
        return sb.toString();
    }

}
