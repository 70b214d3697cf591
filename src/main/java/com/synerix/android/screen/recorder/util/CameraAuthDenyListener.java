/*
 * Handles the deny choice on the camera permission reconfirm dialog: it dismisses the dialog, runs
 * the optional onDenied callback, then logs the deny event.
 */
package com.synerix.android.screen.recorder.util;

import android.content.DialogInterface;

import analytics.EventTracker;

public final class CameraAuthDenyListener implements DialogInterface.OnClickListener {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onDenied;

    public CameraAuthDenyListener(final kotlin.jvm.functions.Function0<kotlin.Unit> onDenied) {
        this.onDenied = onDenied;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final kotlin.jvm.functions.Function0<kotlin.Unit> onDenied = this.onDenied;
        // A null callback is allowed and simply skipped.
        if (onDenied != null) {
            onDenied.invoke();
        }
        // The event is logged after the callback, so if onDenied throws, no event is logged.
        EventTracker.logEvent("r_2_6_1camera_auth_reconfirm_deny");
    }
}
