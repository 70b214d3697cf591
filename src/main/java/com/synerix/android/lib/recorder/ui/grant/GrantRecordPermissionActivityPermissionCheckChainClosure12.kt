/*
 * A check for the permission chain that always returns false.
 */
package com.synerix.android.lib.recorder.ui.grant

object GrantRecordPermissionActivityPermissionCheckChainClosure12 : () -> Boolean {
    override operator fun invoke(): Boolean = false
}
