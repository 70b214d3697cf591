/*
 * Runnable that calls RecorderShareHelperKt.countVideoRating with true on each run.
 */
package com.synerix.android.screen.recorder.ui.main;

import com.synerix.android.recorder.base.RecorderShareHelperKt;

public final class ShareHelperRunnable implements Runnable {
    @Override
    public final void run() {
        RecorderShareHelperKt.countVideoRating(true);
    }
}
