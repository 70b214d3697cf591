/*
 * Handles music player errors: it logs the call arguments with the current music state, records a
 * RecorderMusicErrorException with Crashlytics and marks the music state ERROR.
 */
package com.synerix.android.lib.media.editor.widget;

import android.media.MediaPlayer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.synerix.android.recorder.base.AppLogger;

public final class MusicErrorListener implements MediaPlayer.OnErrorListener {
    public final RecorderVideoView recorderView;

    public MusicErrorListener(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // The logged state is the one before this error, since musicState is only set to ERROR
        // below.
        AppLogger.logDebug("RecorderVideoView", "music onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]music player state: " + this.recorderView.musicState.name());
        RecorderVideoView.RecorderMusicErrorException exc = new RecorderVideoView.RecorderMusicErrorException();
        // Record the error with Crashlytics on its background worker.
        FirebaseCrashlytics.getInstance().recordException(exc);
        this.recorderView.musicState = RecorderVideoView.RecorderPlayerState.ERROR;
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // player's completion listener.
        return false;
    }
}
