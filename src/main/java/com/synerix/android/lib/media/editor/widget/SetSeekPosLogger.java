/*
 * Supplies a debug message pairing the requested seekTime, fixed at construction, with the seek
 * bar view's seekPosition as read when invoke runs.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class SetSeekPosLogger implements Function0 {
    public final VideoRangeSeekBarView seekBarView;
    public final long seekTime;

    public SetSeekPosLogger(VideoRangeSeekBarView seekBarView, long seekTime) {
        this.seekBarView = seekBarView;
        this.seekTime = seekTime;
    }

    @Override
    public final Object invoke() {
        VideoRangeSeekBarView this_ = this.seekBarView;
        this_.getClass();
        return "updateSeekPos() called with: seekTime = [" + this.seekTime + "] startSeek: " + this_.seekPosition;
    }
}
