package com.synerix.android.screen.recorder.ui.main;

import android.view.View;

public final class AlertDialogDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.d_2 dialog;

    public AlertDialogDismissListener(androidx.appcompat.app.d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final String tag = MainActivity.TAG;
        this.dialog.dismiss();
    }
}
