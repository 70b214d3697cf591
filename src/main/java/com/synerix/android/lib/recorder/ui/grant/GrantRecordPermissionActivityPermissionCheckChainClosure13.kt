/*
 * A check for the permission chain that returns whatever ScreenRecorder.hasProjection() reports.
 */
package com.synerix.android.lib.recorder.ui.grant

import app.recorder.ScreenRecorder

object GrantRecordPermissionActivityPermissionCheckChainClosure13 : () -> Boolean {
    override operator fun invoke(): Boolean = ScreenRecorder.hasProjection()
}
