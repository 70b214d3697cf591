/*
 * No-argument callback that forwards to the activity's camera permission request.
 */
package com.synerix.android.screen.recorder.ui.main

class MainActivityCameraPermissionDeniedClosure2(
    private val activity: MainActivity
) : (() -> Unit) {
    override fun invoke(): Unit = activity.requestCameraPermission()
}
