/*
 * Builds a debug message chosen by kind: 0 prints a Rect for onDraw, any other kind turns an
 * Exception into its stack trace text; a value of the wrong type makes the cast throw.
 */
package com.synerix.android.lib.media.editor.widget;

import android.graphics.Rect;
import android.util.Log;

import kotlin.jvm.functions.Function0;

public final class RectLogger implements Function0 {
    public final int kind;
    public final Object value;

    public RectLogger(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                return "onDraw: redRect: " + ((Rect) value);
            default:
                return Log.getStackTraceString((Exception) value);
        }
    }
}
