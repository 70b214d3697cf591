/*
 * Logs each MediaPlayer info event with the player and its what and extra codes; the text is built
 * inside a Function0, so it is only assembled if AppLogger invokes it.
 */
package com.synerix.android.lib.media.editor.widget;

import android.media.MediaPlayer;

import com.synerix.android.recorder.base.AppLogger;
import kotlin.jvm.functions.Function0;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public final boolean onInfo(final MediaPlayer player, final int what, final int extra) {
        int counter = RecorderVideoView.counter;
        AppLogger.logInfo("RecorderVideoView", new Function0() {
            @Override
            public final Object invoke() {
                int counter = RecorderVideoView.counter;
                StringBuilder sb = new StringBuilder("onInfo() called with: mp = [");
                sb.append(player).append("], what = [").append(what).append("], extra = [");
                sb.append(extra);
                sb.append("]");
                return sb.toString();
            }
        });
        // Returning false marks the info as not handled here.
        return false;
    }
}
