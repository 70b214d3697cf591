/*
 * Reacts to the video reaching its end: hides the controls, drops a pending volume hint, pins the
 * seek bar at its max, shows the play icon, pauses mixed music and notifies both the tap listener
 * and the playback listener.
 */
package com.synerix.android.lib.media.editor.widget;

import android.media.MediaPlayer;
import android.util.Log;

import com.synerix.android.recorder.base.AppLogger;
import com.synerix.android.recorder.log.L;

import playback.VideoPlaybackListener;
import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecorderVideoView recorderView;

    public VideoCompletionListener(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        int counter = RecorderVideoView.counter;
        RecorderVideoView with = this.recorderView;
        with.binding.controlContainer.setVisibility(8);
        // Drops any pending showVolumeHintTask post on this view.
        with.removeCallbacks(with.showVolumeHintTask);
        if (AppLogger.isLoggable(4)) {
            int counter2 = RecorderVideoView.counter;
            String s = "videoCompleted() called";
            Log.i("RecorderVideoView", s);
            if (AppLogger.debugEnabled) {
                L.d("RecorderVideoView", s);
            }
        }
        // Progress at max is what the play button checks to rewind to the trim start before
        // replaying.
        with.binding.seekBar.setProgress(with.binding.seekBar.getMax());
        RecorderVideoView.VideoViewClickListener videoViewClickListener = with.videoViewClickListener;
        if (videoViewClickListener != null) {
            videoViewClickListener.onVideoStopped(true);
        }
        with.binding.playIcon.setImageResource(R.drawable.icon_video_play);
        if (with.isMixingMusic()) {
            // Pausing keeps the music position for the next seek.
            with.musicPlayer.pause();
        }
        VideoPlaybackListener videoPlaybackListener = with.videoListener;
        if (videoPlaybackListener != null) {
            videoPlaybackListener.onVideoComplete();
        }
    }
}
