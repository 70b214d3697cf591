/*
 * Dismisses the AlertDialog given at construction whenever the view is clicked; which view was
 * clicked is ignored.
 */
package com.synerix.android.screen.recorder.ui.main;

import android.view.View;

public final class AlertDialogDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public AlertDialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final String tag = MainActivity.TAG;
        this.dialog.dismiss();
    }
}
