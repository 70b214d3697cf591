/*
 * Once the music player is prepared, marks the music state PREPARED and applies the volume
 * captured when this listener was created.
 */
package com.synerix.android.lib.media.editor.widget;

import android.media.MediaPlayer;

public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RecorderVideoView recorderView;
    public final float volume;

    public MusicPreparedListener(RecorderVideoView recorderView, float volume) {
        this.recorderView = recorderView;
        this.volume = volume;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.recorderView.musicState = RecorderVideoView.RecorderPlayerState.PREPARED;
        this.recorderView.setMusicVolume(this.volume);
    }
}
