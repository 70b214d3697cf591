/*
 * Runnable that hides the recorder view's control container by setting it to View.GONE each time
 * it runs.
 */
package com.synerix.android.lib.media.editor.widget;

public final class HideControlsRunnable implements Runnable {
    public final RecorderVideoView recorderView;

    public HideControlsRunnable(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final void run() {
        this.recorderView.binding.controlContainer.setVisibility(8);
    }
}
