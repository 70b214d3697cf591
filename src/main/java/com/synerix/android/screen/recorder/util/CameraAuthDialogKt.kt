/*
 * Logs a show event and then opens a cancelable dialog that asks the user to reconfirm camera
 * permission. The dismiss callback is kept in an AtomicReference that both RetryClickListener and
 * DismissListener share. A retry clears the reference before it closes the dialog, so
 * dismissAction is skipped. A deny or a plain dismissal leaves the reference set, so dismissAction
 * runs when the dialog goes away.
 */
package com.synerix.android.screen.recorder.util

import analytics.EventTracker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicReference
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

fun FragmentActivity.showCameraAuthReconfirm(
    tryAgain: () -> Unit,
    dismissAction: () -> Unit,
    onDeny: () -> Unit,
) {
    EventTracker.logEvent("r_2_6_1camera_auth_reconfirm_show")
    val localDismissAction = AtomicReference<(() -> Unit)?>()
    localDismissAction.set(dismissAction)
    val builder = AlertDialog.Builder(this)
        .setCancelable(true)
        .setTitle(R.string.permission_stay_title)
        .setMessage(R.string.vidma_camera_permission_stay_message)
        .setPositiveButton(
            R.string.permission_stay_try_again,
            RetryClickListener(localDismissAction, tryAgain)
        )
        .setNegativeButton(
            R.string.permission_stay_deny,
            CameraAuthDenyListener(onDeny)
        )
        .setOnDismissListener(DismissListener(localDismissAction))
    // The deny listener never receives the shared reference, so after a deny the dialog's
    // dismissal still runs dismissAction.
    builder.create().show()
}
