/*
 * Supplies a debug message with the recorder view's music state as read at the moment invoke runs,
 * not when the logger was created.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class MusicStateLogger implements Function0 {
    public final RecorderVideoView recorderView;

    public MusicStateLogger(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final Object invoke() {
        int counter = RecorderVideoView.counter;
        return "method->isMusicPlayerInValidState musicPlayState:" + this.recorderView.musicState;
    }
}
