/*
 * Opens overlay permission settings from the captured activity, always passing false as the first
 * argument of openOverlayPermissionSettings.
 */
package com.synerix.android.screen.recorder.ui.settings

import androidx.fragment.app.FragmentActivity
import com.synerix.android.lib.recorder.util.openOverlayPermissionSettings

internal class SettingsFragmentOnPreferenceTreeClickClosure10x1(private val activity: FragmentActivity) : () -> Unit {

    override fun invoke() {
        openOverlayPermissionSettings(false, activity)
    }
}
