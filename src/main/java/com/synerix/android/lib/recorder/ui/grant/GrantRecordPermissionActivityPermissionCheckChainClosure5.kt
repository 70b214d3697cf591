/*
 * A chain check that returns true exactly when isOppoAndroid6To7() returns false.
 */
package com.synerix.android.lib.recorder.ui.grant

import com.synerix.android.lib.recorder.ui.controller.isOppoAndroid6To7

object GrantRecordPermissionActivityPermissionCheckChainClosure5 : () -> Boolean {
    override operator fun invoke(): Boolean = !isOppoAndroid6To7()
}
