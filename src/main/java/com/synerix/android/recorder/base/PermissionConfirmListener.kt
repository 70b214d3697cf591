/*
 * Click listener that runs the permission action first and then dismisses the dialog it was given.
 */
package com.synerix.android.recorder.base

import android.view.View
import androidx.appcompat.app.AlertDialog

class PermissionConfirmListener(
    private val doPermission: () -> Unit,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        doPermission.invoke()
        dialog.dismiss()
    }
}
