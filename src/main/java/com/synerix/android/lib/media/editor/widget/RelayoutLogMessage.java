/*
 * Supplies the fixed message that relayoutVideoView logs before it posts the resize.
 */
package com.synerix.android.lib.media.editor.widget;

import kotlin.jvm.functions.Function0;

public final class RelayoutLogMessage implements Function0 {
    public final Object invoke() {
        int item = RecorderVideoView.DEFAULT_ARG;
        return "relayoutVideoView() called";
    }
}
