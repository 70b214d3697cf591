/*
 * Asks the fragment to request the CAMERA permission again, under request code 101.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.Manifest

internal class SettingsFragmentCameraPermissionDeniedClosure1x2(private val fragment: SettingsFragment) : () -> Unit {

    override fun invoke() {
        fragment.requestCameraPermission(arrayOf(Manifest.permission.CAMERA), 101)
    }
}
