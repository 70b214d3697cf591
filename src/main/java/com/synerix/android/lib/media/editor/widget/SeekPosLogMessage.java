/*
 * Builds a log line that pairs the seek bar's seekPosition, read when invoke runs, with the seek
 * time captured when the message was created.
 */
package com.synerix.android.lib.media.editor.widget;

public final class SeekPosLogMessage implements kotlin.jvm.functions.Function0 {
    public final VideoRangeSeekBarView seekBarView;
    public final long seekTime;

    public SeekPosLogMessage(VideoRangeSeekBarView seekBarView, long seekTime) {
        this.seekBarView = seekBarView;
        this.seekTime = seekTime;
    }

    public final Object invoke() {
        return "getSeekPos: startSeek: " + seekBarView.seekPosition + " seekTime: " + seekTime;
    }

}
