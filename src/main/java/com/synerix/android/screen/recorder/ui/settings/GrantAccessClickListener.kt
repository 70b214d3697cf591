/*
 * Handles a grant tap whose target object depends on an integer type code; type 0 logs an event,
 * opens notification listener settings and closes the activity.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.view.View
import com.synerix.android.lib.recorder.service.SynerixNotificationListenerService
import analytics.EventTracker

class GrantAccessClickListener(
    private val target: Any,//each type has it's own target
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // For type 0 the target must be a GrantNLAccessActivity or the cast throws; other
                // types do nothing.
                val activity = target as GrantNLAccessActivity
                EventTracker.logEvent("nl_popup_grant_tap")
                SynerixNotificationListenerService.NotificationSettingsLauncher.openListenerSettings(
                    activity
                )
                activity.finish()
            }
        }

    }
}
