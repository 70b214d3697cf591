/*
 * Supplies a fixed debug message noting that setUpListeners was called.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class SetUpListenersLogger implements Function0 {
    @Override
    public final Object invoke() {
        String tag = VideoTrimmerView.TAG;
        return "setUpListeners() called";
    }
}
