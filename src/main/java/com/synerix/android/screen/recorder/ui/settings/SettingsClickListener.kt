/*
 * Dispatches clicks by type code. Only type 0 is handled, and it requires target to be a
 * SettingsTopFragment, otherwise the cast throws.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.synerix.android.lib.recorder.util.openNotificationSettings
import analytics.EventTracker

class SettingsClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = target as SettingsTopFragment
                EventTracker.logEvent("r_2_5setting_notification_auth_allow")
                // Set before leaving the app so that the fragment's onResume can log whether
                // notification permission was granted.
                fragment.waitingForNotificationAuth = true
                fragment.activity?.let { openNotificationSettings(it) }
            }
        }
    }
}
