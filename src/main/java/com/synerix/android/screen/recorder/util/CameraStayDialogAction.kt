/*
 * Provides a shared () -> Unit callback object whose invoke does nothing.
 */
package com.synerix.android.screen.recorder.util

object CameraStayDialogAction : () -> Unit {
    override fun invoke() {
    }
}
