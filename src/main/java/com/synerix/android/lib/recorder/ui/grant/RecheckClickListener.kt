/*
 * Dismisses the dialog on any button and then makes the grant activity run its permission check
 * again.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.content.DialogInterface

class RecheckClickListener(val activity: GrantRecordPermissionActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.checkPermissions()
    }
}
