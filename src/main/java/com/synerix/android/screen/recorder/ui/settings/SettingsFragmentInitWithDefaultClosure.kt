/*
 * Keeps the openCamera switch in line with a reported camera state: a stopped or idle state
 * unchecks it, and a started state checks it.
 */
package com.synerix.android.screen.recorder.ui.settings

import androidx.preference.SwitchPreferenceCompat
import com.synerix.android.recorder.base.app.CAMERASTATE

internal class SettingsFragmentInitWithDefaultClosure(private val fragment: SettingsFragment) : (CAMERASTATE?) -> Unit {

    override fun invoke(state: CAMERASTATE?) {
        val settingSwitch = fragment.findPreference<SwitchPreferenceCompat>("openCamera")
        settingSwitch?.run {
            // Any state other than STOP, IDLE or START, including null, leaves the switch
            // untouched.
            if (state == CAMERASTATE.STOP || state == CAMERASTATE.IDLE) {
                if (isChecked) {
                    isChecked = false
                }
            } else if (state == CAMERASTATE.START && !isChecked) {
                isChecked = true
            }
        }
    }
}
