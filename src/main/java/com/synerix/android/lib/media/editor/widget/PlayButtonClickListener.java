/*
 * Handles the play/pause button: when playback sits at the end of the seek bar it first rewinds
 * video and music to the trim start, then toggles the video, logs an analytics event chosen by
 * channel, refreshes the icon and toggles any mixed music.
 */
package com.synerix.android.lib.media.editor.widget;

import android.os.Bundle;
import android.view.View;

import analytics.EventTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import playback.VideoPlaybackListener;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final RecorderVideoView recorderView;

    public PlayButtonClickListener(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final void onClick(View v) {
        final RecorderVideoView with = this.recorderView;
        VideoPlaybackListener videoPlaybackListener = with.videoListener;
        // A missing listener counts as unlocked.
        boolean isPlaybackLocked = videoPlaybackListener != null ? videoPlaybackListener.isPlaybackLocked() : false;
        // Progress equal to max is how completion leaves the bar, so rewinding here makes the next
        // start replay from the trim start instead of the end.
        if (!isPlaybackLocked && with.binding.seekBar.getProgress() == with.binding.seekBar.getMax()) {
            final int startPos = with.startOffset;
            with.seekVideo(startPos);
            // The bar counts from startOffset, so progress 0 matches the seek to startOffset
            // above.
            with.binding.seekBar.setProgress(0);
            if (with.isMixingMusic()) {
                int startPos2 = with.startOffset;
                if (with.isMusicReady()) {
                    // Music is moved only when isMusicReady is true.
                    with.musicPlayer.seekTo(startPos2);
                }
            }
        }
        if (with.binding.videoView.isPlaying()) {
            with.binding.videoView.pause();
            with.videoState = RecorderVideoView.RecorderPlayerState.PAUSE;
            if ("preivew".equals(with.channel)) {
                EventTracker.logEvent("r_6_0video_player_pause");
            } else {
                EventTracker.logEvent("r_6_2video_editpage_player_pause");
            }
        } else {
            with.binding.videoView.start();
            with.videoState = RecorderVideoView.RecorderPlayerState.PLAYING;
            if ("preivew".equals(with.channel)) {
                EventTracker.logEvent("r_6_0video_player_start", new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        Bundle logEvent = (Bundle) obj;
                        // Equal width and height count as portrait.
                        if (with.videoWidth > with.videoHeight) {
                            logEvent.putString("orientation", "landscape");
                        } else {
                            logEvent.putString("orientation", "portrait");
                        }
                        return Unit.INSTANCE;
                    }
                });
            } else {
                EventTracker.logEvent("r_6_2video_editpage_player_start");
            }
        }
        // Uses the player's actual state after the toggle rather than the branch taken.
        with.updatePlayPauseIcon(with.binding.videoView.isPlaying(), true);
        if (with.isMixingMusic()) {
            // Music follows its own isPlaying, not the video's, so if the two were out of step
            // each flips independently.
            if (with.musicPlayer.isPlaying()) {
                with.musicPlayer.pause();
                with.musicState = RecorderVideoView.RecorderPlayerState.PAUSE;
            } else {
                with.musicPlayer.start();
                with.musicState = RecorderVideoView.RecorderPlayerState.PLAYING;
            }
        }
    }
}
