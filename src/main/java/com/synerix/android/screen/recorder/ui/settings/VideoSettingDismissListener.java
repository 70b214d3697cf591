/*
 * Dismisses the dialog on any button click, and does nothing when the dialog argument is null.
 */
package com.synerix.android.screen.recorder.ui.settings;

import android.content.DialogInterface;

public final class VideoSettingDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
