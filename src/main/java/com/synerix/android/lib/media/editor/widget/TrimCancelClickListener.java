/*
 * Handles the trim cancel button: it logs a cancel event, then passes the click on to the
 * trimmer's closeClickListener when one is set. No range or trim value is changed.
 */
package com.synerix.android.lib.media.editor.widget;

import android.view.View;

import analytics.EventTracker;

public final class TrimCancelClickListener implements View.OnClickListener {
    public final VideoTrimmerView trimmerView;

    public TrimCancelClickListener(VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public void onClick(View v) {
        EventTracker.logEvent("r_6_3_1video_editpage_trim_cancel");
        View.OnClickListener closeClickListener = this.trimmerView.closeClickListener;
        if (closeClickListener != null) {
            closeClickListener.onClick(v);
        }
    }
}
