/*
 * Holds a log tag built by joining two literals into PERMISSION_PermissionCheckExt.
 */
package com.synerix.android.screen.recorder.util

object PermissionConstants {
    val TAG = "PERMISSION_" + "PermissionCheckExt"
}
