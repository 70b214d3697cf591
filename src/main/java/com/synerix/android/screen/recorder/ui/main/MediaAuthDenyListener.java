/*
 * Handles the deny choice on the media permission reconfirm dialog: it closes the dialog, then
 * logs the deny analytics event.
 */
package com.synerix.android.screen.recorder.ui.main;

import android.content.DialogInterface;

import analytics.EventTracker;

public final class MediaAuthDenyListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String tag = MainActivity.TAG;
        dialog.dismiss();
        EventTracker.logEvent("r_2_3_2media_auth_reconfirm_deny");
    }
}
