/*
 * Hides the grantNotificationAccess preference when the flag is true and shows it when false; a
 * missing preference is skipped.
 */
package com.synerix.android.screen.recorder.ui.settings

import androidx.preference.Preference

internal class SettingsFragmentInitWithDefaultClosure3(private val fragment: SettingsFragment) :
    (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        fragment.findPreference<Preference>("grantNotificationAccess")?.run {
            isVisible = !isGranted
        }
    }
}
