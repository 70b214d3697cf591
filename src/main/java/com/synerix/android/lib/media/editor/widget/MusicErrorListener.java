package com.synerix.android.lib.media.editor.widget;

import android.media.MediaPlayer;

import crashlog.ExceptionRecord;
import crashreporting.CrashlyticsProvider;
import com.synerix.android.recorder.base.AppLogger;

public final class MusicErrorListener implements MediaPlayer.OnErrorListener {
    public final RecorderVideoView recorderView;

    public MusicErrorListener(RecorderVideoView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.logDebug("RecorderVideoView", "music onError() called with: mp = [" + mp + "], what = [" + what + "], extra = [" + extra + "]music player state: " + this.recorderView.musicState.name());
        RecorderVideoView.RecorderMusicErrorException exc = new RecorderVideoView.RecorderMusicErrorException();
        // Record the error with Crashlytics on its background worker.
        com.google.firebase.crashlytics.internal.common.f_2 core = CrashlyticsProvider.getInstance().core.g;
        Thread currentThread = Thread.currentThread();
        core.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        ExceptionRecord record = new ExceptionRecord(core, currentTimeMillis, exc, currentThread);
        androidx.camera.camera2.internal.compat.q0_2.d(core.e, record);
        this.recorderView.musicState = RecorderVideoView.RecorderPlayerState.ERROR;
        return false;
    }
}
