/*
 * Lazily builds a debug message for the maximum seek position; the right range edge is read when
 * invoke runs, while maxSeekTime is fixed at construction.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class MaxSeekPosLogger implements Function0 {
    public final VideoRangeSeekBarView seekBarView;
    public final long maxSeekTime;

    public MaxSeekPosLogger(VideoRangeSeekBarView seekBarView, long maxSeekTime) {
        this.seekBarView = seekBarView;
        this.maxSeekTime = maxSeekTime;
    }

    @Override
    public final Object invoke() {
        return "getMaxSeekPos: mCurRangeR: " + this.seekBarView.getRangeRight() + " maxSeekTime: " + this.maxSeekTime;
    }
}
