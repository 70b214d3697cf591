/*
 * Dialog button handler that only dismisses the clicked dialog, whichever button fired.
 */
package com.synerix.android.screen.recorder.ui.settings;

import android.content.DialogInterface;

public final class SettingsFragmentDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
