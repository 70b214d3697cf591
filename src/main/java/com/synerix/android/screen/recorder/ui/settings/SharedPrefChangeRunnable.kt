/*
 * Reacts to a changed settings preference key by logging the new countdown or orientation value.
 * For shakeToStop, it first starts the shake listener or tears it down, then logs on or off. A
 * null key, or any other key, does nothing.
 */
package com.synerix.android.screen.recorder.ui.settings

import com.synerix.android.screen.recorder.util.RecordMonitor
import analytics.EventTracker

class SharedPrefChangeRunnable(
    private val key: String?,
    private val fragment: SettingsFragment
) : Runnable {
    override fun run() {
        when (key) {
            "countdown" ->
                EventTracker.logEvent(
                    "r_8_2setting_control_countdown",
                    SettingsFragmentOnSharedPreferenceChangedClosure2x2(SettingsPref.getCountdown().toString())
                )
            "shakeToStop" -> {
                // The current value is read from prefs, with off as the default when it is
                // missing.
                if (SettingsPref.prefs.getBoolean("shakeToStop", false))
                    RecordMonitor.startShakeListener(fragment.requireContext())
                else {
                    // Stop and release the shake detector
                    RecordMonitor.shakeDetector?.let { detector ->
                        val sensor = detector.sensor
                        // Unregistering needs the sensor; if it is already null, the manager
                        // reference is left alone, but the detector is still dropped below.
                        if (sensor != null) {
                            detector.sensorManager?.unregisterListener(detector, sensor)
                            detector.sensorManager = null
                            detector.sensor = null
                        }
                    }
                    RecordMonitor.shakeDetector = null
                }
                // Logged after the listener change, reading the preference again for the on/off
                // label.
                EventTracker.logEvent(
                    "r_8_2setting_control_shaketostop",
                    SettingsFragmentOnSharedPreferenceChangedClosure2x3(
                        if (SettingsPref.prefs.getBoolean("shakeToStop", false)) "on" else "off"
                    )
                )
            }
            "orientation" ->
                EventTracker.logEvent(
                    "r_8_1setting_video_orientation",
                    SettingsFragmentOnSharedPreferenceChangedClosure2x1(SettingsPref.getOrientation().name)
                )
        }
    }
}
