/*
 * Observes a duration value and passes it to the trimmer view's initSeekBar, which sets up the
 * range bar for that length.
 */
package com.synerix.android.lib.media.editor.widget;

import androidx.lifecycle.Observer;

public final class DurationObserver implements Observer {
    public final VideoTrimmerView trimmerView;

    public DurationObserver(VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public final void onChanged(Object obj) {
        // Unboxing means a null or non-Long value throws here.
        long longValue = ((Long) obj).longValue();
        String tag = VideoTrimmerView.TAG;
        this.trimmerView.initSeekBar(longValue);
    }
}
