/*
 * Runs when the video view's MediaPlayer has been prepared. It stores the player, its frame size
 * and the PREPARED state on the owning RecorderVideoView, resizes the view and seeks to the seek
 * bar position plus startOffset. Outside the "preivew" channel, it applies the background-music
 * original volume and hands the play range to the trim editor. In that channel, if playback is
 * already running and the stream volume is 0, it shows the mute hint and posts showVolumeHintTask
 * after 3000 ms.
 */
package com.synerix.android.lib.media.editor.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.synerix.android.lib.media.editor.MediaEditor;
import com.synerix.android.lib.media.editor.data.BGMInfo;

public final class RecorderPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RecorderVideoView view;

    public RecorderPreparedListener(RecorderVideoView view) {
        this.view = view;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        RecorderVideoView view = this.view;
        int item = RecorderVideoView.DEFAULT_ARG;
        mp.setScreenOnWhilePlaying(true);
        // The state and player must both be set before seekVideo below, because seekVideo ignores
        // the call unless the player is non-null and isVideoReady accepts the state.
        view.videoState = RecorderVideoView.RecorderPlayerState.PREPARED;
        view.videoPlayer = mp;
        if (!"preivew".equals(view.channel)) {
            LiveData data = MediaEditor.getTrimEditor().getBgmInfo();
            if (data.getValue() != null) {
                BGMInfo info = (BGMInfo) data.getValue();
                float originVolume = info.getOriginVolume();
                view.videoPlayer.setVolume(originVolume, originVolume);
            }
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        view.adjustVideoSize();
        view.seekVideo(view.binding.seekBar.getProgress() + view.startOffset);
        // A pending auto-play starts here only if start() already ran; clearing autoPlay keeps
        // start() from starting playback a second time.
        if (view.autoPlay && view.started) {
            view.autoPlay = false;
            mp.start();
            view.updatePlayPauseIcon(true, true);
        }
        if (!"preivew".equals(view.channel)) {
            MediaEditor.getTrimEditor().setPlayRange(view.startOffset, view.duration);
        } else if (mp.isPlaying()) {
            AudioManager item2 = (AudioManager) view.getContext().getSystemService("audio");
            if (item2 != null && item2.getStreamVolume(3) == 0) {
                view.binding.muteHint.setVisibility(View.VISIBLE);
                view.postDelayed(view.showVolumeHintTask, 3000);
            }
        }
    }
}
