/*
 * On a click it dismisses the dialog, logs a retry analytics event, and then asks the grant
 * activity to request storage permissions again with request code 300.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.content.DialogInterface
import com.synerix.android.lib.recorder.ui.controller.requestStoragePermissions
import analytics.EventTracker

class RetryClickListener(val activity: GrantRecordPermissionActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        EventTracker.logEvent("r_2_3_2media_auth_reconfirm_retry")
        activity.requestStoragePermissions(300)
    }
}
