/*
 * Suspend callback that dismisses the rating dialog and then opens this app's store listing. It
 * asserts that packageName is non-null.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope

class RecorderShareHelperShowNewRatingDialogClosure3x5x2(
    private val dialog: AlertDialog,
    private val context: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.dismiss()
        val packageName = context.packageName!!
        AppUtils.openPlayStoreListing(context, packageName)
    }
}
