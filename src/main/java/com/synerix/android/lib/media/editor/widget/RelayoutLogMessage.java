package com.synerix.android.lib.media.editor.widget;

public final class RelayoutLogMessage implements ge.a_2 {
    public final Object invoke() {
        int item = RecorderVideoView.DEFAULT_ARG;
        return "relayoutVideoView() called";
    }
}
