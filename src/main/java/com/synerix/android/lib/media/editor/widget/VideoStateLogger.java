/*
 * Supplies a debug message naming isVideoPlayerValid and giving the recorder view's video state as
 * read when invoke runs, not at construction.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class VideoStateLogger implements Function0 {
    public final RecorderVideoView recorderView;

    public VideoStateLogger(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final Object invoke() {
        int counter = RecorderVideoView.counter;
        return "method->isVideoPlayerValid videoPlayState:" + this.recorderView.videoState;
    }
}
