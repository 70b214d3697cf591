/*
 * Handles a tap on the video area: it updates the controls, flips the play icon's visibility and
 * passes the new visibility to the optional tap listener.
 */
package com.synerix.android.lib.media.editor.widget;

import android.view.View;

public final class ControlsToggleListener implements View.OnClickListener {
    public final RecorderVideoView recorderView;

    public ControlsToggleListener(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final void onClick(View v) {
        RecorderVideoView with = this.recorderView;
        // Controls show only if showControls is set and the play icon is not VISIBLE right now.
        boolean z = with.showControls && with.binding.playIcon.getVisibility() != 0;
        with.updateControlsVisibility(z, true);
        // Read after updateControlsVisibility; this flag inverts the icon's visibility and also
        // goes to onVideoTapped.
        boolean z2 = with.binding.playIcon.getVisibility() != 0;
        with.setPlayIconVisible(z2);
        RecorderVideoView.VideoViewClickListener videoViewClickListener = with.videoViewClickListener;
        if (videoViewClickListener != null) {
            videoViewClickListener.onVideoTapped(z2);
        }
    }
}
