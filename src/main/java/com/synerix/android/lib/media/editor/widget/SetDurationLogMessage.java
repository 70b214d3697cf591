package com.synerix.android.lib.media.editor.widget;

public final class SetDurationLogMessage implements ge.a_2 {
    public final long duration;

    public SetDurationLogMessage(long duration) {
        this.duration = duration;
    }

    public final Object invoke() {
        return android.support.v4.media.session.a_2.a(new StringBuilder("setDuration() called with: duration = ["), duration, "]");
    }

}
