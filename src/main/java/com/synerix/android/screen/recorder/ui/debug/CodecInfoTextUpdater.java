/*
 * Copies the StringBuilder's contents into the codec info activity's text view whenever the
 * runnable is run.
 */
package com.synerix.android.screen.recorder.ui.debug;

import android.widget.TextView;

// Shows the collected codec info in the activity's text view
public final class CodecInfoTextUpdater implements Runnable {
    public final CodecInfoActivity activity;
    public final StringBuilder info;

    public CodecInfoTextUpdater(CodecInfoActivity activity, StringBuilder info) {
        this.activity = activity;
        this.info = info;
    }

    /**
     * The builder is turned into text only at run time, so anything appended before run executes
     * is shown. A null view is skipped.
     */
    @Override
    public final void run() {
        final TextView infoText = activity.infoText;
        if (infoText != null) infoText.setText(this.info.toString());
    }
}
