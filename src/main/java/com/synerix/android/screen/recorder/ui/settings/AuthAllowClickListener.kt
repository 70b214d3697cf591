/*
 * Handles a tap on the settings popup's allow button by logging an event, marking the fragment as
 * waiting, opening overlay permission settings and switching the action channel to the recorder.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.view.View
import com.synerix.android.lib.recorder.util.openOverlayPermissionSettings
import com.synerix.android.recorder.base.app.SwitchType
import events.ActionChannels
import analytics.EventTracker

class AuthAllowClickListener(
    private val fragment: SettingsTopFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        EventTracker.logEvent("r_2_5setting_popup_auth_allow")
        fragment.waitingForPopupAuth = true
        // Skipped when the fragment has no activity, though the flag and switch type are still
        // set.
        fragment.activity?.let { openOverlayPermissionSettings(false, it) }
        ActionChannels.switchType.value = SwitchType.RECORDER.name
    }
}
