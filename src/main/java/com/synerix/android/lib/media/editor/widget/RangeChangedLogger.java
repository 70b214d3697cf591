/*
 * Builds a debug message chosen by kind: 0 reports the trimmer seek bar's seek position through a
 * TrimmerCallbackAdapter, any other kind turns an Exception into its stack trace text.
 */
package com.synerix.android.lib.media.editor.widget;

import android.util.Log;

import kotlin.jvm.functions.Function0;

public final class RangeChangedLogger implements Function0 {
    public final int kind;
    public final Object value;

    public RangeChangedLogger(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object value = this.value;
        // value must match kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return "onRangeSeekBarValuesChanged:seekPos: " + ((VideoTrimmerView.TrimmerCallbackAdapter) value).trimmerView.seekBarView.getSeekPos();
            default:
                return Log.getStackTraceString((Exception) value);
        }
    }
}
