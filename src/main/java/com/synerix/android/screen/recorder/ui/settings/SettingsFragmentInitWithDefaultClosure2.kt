/*
 * Copies the started flag onto the openBrush switch, and does nothing when the fragment has no
 * such preference.
 */
package com.synerix.android.screen.recorder.ui.settings

import androidx.preference.SwitchPreferenceCompat

internal class SettingsFragmentInitWithDefaultClosure2(private val fragment: SettingsFragment) : (Boolean) -> Unit {

    override fun invoke(started: Boolean) {
        val settingSwitch = fragment.findPreference<SwitchPreferenceCompat>("openBrush")
        settingSwitch?.run {
            isChecked = started
        }
    }
}
