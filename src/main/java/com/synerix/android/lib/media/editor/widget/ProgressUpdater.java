/*
 * Periodic task that keeps the player's seek bar in step with video playback. On each run the
 * playback listener gets the first chance to handle progress; only if it declines does the task
 * move the seek bar itself. At or past the bar's maximum, the task stops playback, hides the mute
 * hint, pauses any mixed music and notifies both listeners. It reposts the view's progressTask
 * after 30 ms while the video view still reports playing, so any pause ends the loop.
 */
package com.synerix.android.lib.media.editor.widget;

import android.view.View;

import playback.VideoPlaybackListener;

public final class ProgressUpdater implements Runnable {
    public final RecorderVideoView recorderView;

    public ProgressUpdater(RecorderVideoView view) {
        this.recorderView = view;
    }

    @Override
    public final void run() {
        boolean isHandle = false;
        RecorderVideoView view = this.recorderView;
        if (view.videoListener != null) {
            long timeMs = view.binding.videoView.getCurrentPosition();
            VideoPlaybackListener item = view.videoListener;
            // A true return means the listener has taken over progress handling, so both the
            // default seek-bar update and the end-of-range handling below are skipped.
            isHandle = item.onVideoProgress();
        }

        if (!isHandle) {
            // Progress is counted from startOffset, matching the seek bar range of duration minus
            // startOffset: at position 5200 ms with offset 2000, the progress is 3200.
            long position = view.binding.videoView.getCurrentPosition() - view.startOffset;
            long max = view.binding.seekBar.getMax();
            if (position < max) {
                view.binding.seekBar.setProgress((int) position);
            } else {
                // Reaching the end pins the bar at its maximum and pauses the video rather than
                // letting it run past the range.
                view.binding.muteHint.setVisibility(View.GONE);
                view.removeCallbacks(view.showVolumeHintTask);
                view.binding.seekBar.setProgress(view.binding.seekBar.getMax());
                view.binding.videoView.pause();
                view.updatePlayPauseIcon(false, false);
                if (view.isMixingMusic()) {
                    view.musicPlayer.pause();
                }
                if (view.videoViewClickListener != null) {
                    RecorderVideoView.VideoViewClickListener item2 = view.videoViewClickListener;
                    item2.onVideoStopped(true);
                }
                if (view.videoListener != null) {
                    VideoPlaybackListener item3 = view.videoListener;
                    item3.onVideoComplete();
                }
            }
        }
        if (view.binding.videoView.isPlaying()) {
            view.handler.postDelayed(view.progressTask, 30);
        }
    }
}
