/*
 * Supplies one of two fixed log strings, chosen by the kind given at construction: kind 0 gives
 * the touch action-up message, and every other value gives the InputStream-closing message.
 */
package com.synerix.android.lib.media.editor.widget;

import java.util.HashMap;

public final class LogMessageSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public LogMessageSupplier(int i) {
        kind = i;
    }

    public final Object invoke() {
        switch (kind) {
            case 0 :
                String tag = VideoRangeSeekBarView.TAG;
                return "onTouchEvent:action up";
            default :
                return "Exception while closing InputStream";
        }
    }
}
