package com.synerix.android.lib.media.editor.widget;

public final class SeekPosLogMessage implements ge.a_2 {
    public final VideoRangeSeekBarView seekBarView;
    public final long seekTime;

    public SeekPosLogMessage(VideoRangeSeekBarView seekBarView, long seekTime) {
        this.seekBarView = seekBarView;
        this.seekTime = seekTime;
    }

    public final Object invoke() {
        return "getSeekPos: startSeek: " + seekBarView.startSeek + " seekTime: " + seekTime;
    }

}
