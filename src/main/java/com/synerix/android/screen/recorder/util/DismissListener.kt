/*
 * When the dialog is dismissed, runs whatever action the shared reference holds. If a retry has
 * already cleared the reference to null, nothing runs.
 */
package com.synerix.android.screen.recorder.util

import android.content.DialogInterface
import java.util.concurrent.atomic.AtomicReference

class DismissListener(
    private val localDismissAction: AtomicReference<(() -> Unit)?>,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        localDismissAction.get()?.invoke()
    }
}
