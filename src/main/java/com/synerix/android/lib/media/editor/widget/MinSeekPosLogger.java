/*
 * Lazily builds a debug message for the minimum seek position; the left range edge is read when
 * invoke runs, while minSeekTime is fixed at construction.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class MinSeekPosLogger implements Function0 {
    public final VideoRangeSeekBarView seekBarView;
    public final long minSeekTime;

    public MinSeekPosLogger(VideoRangeSeekBarView seekBarView, long minSeekTime) {
        this.seekBarView = seekBarView;
        this.minSeekTime = minSeekTime;
    }

    @Override
    public final Object invoke() {
        return "getMinSeekPos: mCurRangeL: " + this.seekBarView.getRangeLeft() + " minSeekTime: " + this.minSeekTime;
    }
}
