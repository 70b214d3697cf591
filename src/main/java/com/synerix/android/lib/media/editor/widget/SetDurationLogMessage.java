/*
 * Formats the duration given to a setDuration call into a bracketed log line; 5000 gives "... =
 * [5000]".
 */
package com.synerix.android.lib.media.editor.widget;

public final class SetDurationLogMessage implements kotlin.jvm.functions.Function0 {
    public final long duration;

    public SetDurationLogMessage(long duration) {
        this.duration = duration;
    }

    public final Object invoke() {
        return "setDuration() called with: duration = [" + duration + "]";
    }

}
