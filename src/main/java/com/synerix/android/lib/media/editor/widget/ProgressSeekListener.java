/*
 * Keeps the seek bar, time label and players in step during drags: while the thumb is held, video
 * and music are paused and pending callbacks removed; on release both seek to the new point,
 * resume if they were playing, and the progress task is scheduled again.
 */
package com.synerix.android.lib.media.editor.widget;

import android.widget.SeekBar;

import analytics.EventTracker;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final RecorderVideoView recorderView;

    public ProgressSeekListener(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String formatTime = DurationFormat.format(progress);
        // The hint follows the formatted length: up to 5 characters gets the short hint, up to 8
        // the longer one, and longer text keeps the previous hint.
        if (formatTime.length() <= 5) {
            this.recorderView.binding.currentTimeText.setHint("00:000");
        } else if (formatTime.length() <= 8) {
            this.recorderView.binding.currentTimeText.setHint("00:00:000");
        }
        this.recorderView.binding.currentTimeText.setText(formatTime);
        if (!this.recorderView.binding.videoView.isPlaying()) {
            // Progress counts from the trim start, so with startOffset 2000 a progress of 500
            // seeks to 2500; while playing, no seek is made.
            this.recorderView.seekVideo(seekBar.getProgress() + this.recorderView.startOffset);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int i_5 = RecorderVideoView.counter;
        RecorderVideoView with = this.recorderView;
        with.removeHideCallbacks();
        // Saved before the pause so onStopTrackingTouch knows whether to resume.
        with.wasPlaying = with.binding.videoView.isPlaying();
        with.binding.videoView.pause();
        if (with.isMixingMusic()) {
            with.musicPlayer.pause();
        }
        with.removeProgressCallbacks();
        if ("preivew".equals(with.channel)) {
            EventTracker.logEvent("r_6_0video_player_progress");
        } else {
            EventTracker.logEvent("r_6_2video_editpage_player_progress");
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        RecorderVideoView with = this.recorderView;
        with.seekVideo(seekBar.getProgress() + with.startOffset);
        if (with.wasPlaying) {
            with.binding.videoView.start();
        }
        if (with.showControls) {
            with.updateControlsVisibility(true, true);
        }
        if (with.isMixingMusic() && with.musicPlayer.getDuration() != 0) {
            // Zero duration is excluded above because the modulo would throw; progress 70000 with
            // a 30000 duration wraps to 10000.
            int progress = seekBar.getProgress() % with.musicPlayer.getDuration();
            if (with.isMusicReady()) {
                with.musicPlayer.seekTo(progress);
            }
            if (with.wasPlaying) {
                with.musicPlayer.start();
            }
        }
        with.removeProgressCallbacks();
        // Restarts progress updates 30 ms after release.
        with.handler.postDelayed(with.progressTask, 30);
    }
}
