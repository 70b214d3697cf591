/*
 * Closes the given grant-permission activity whenever the dialog it listens to is cancelled.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.content.DialogInterface

class CancelFinishListener(val activity: GrantRecordPermissionActivity) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        activity.finish()
    }
}
