/*
 * Shows prompts for the overlay-window and notification permissions, and hides each one once its
 * permission is granted. The notification prompt's click listener sets waitingForNotificationAuth
 * and opens system settings. On every resume, the fragment re-checks both permissions and updates
 * each prompt's visibility. For any waiting flag that is set, it logs a success or failure event
 * and clears the flag, so each result is logged once per request.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.PermissionItemsBaseBinding
import com.synerix.android.lib.recorder.ui.controller.areNotificationsEnabled2
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.recorder.base.BaseFragment
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SettingsTopFragment : BaseFragment() {

    lateinit var binding: PermissionItemsBaseBinding

    /**
     * These flags mark a pending permission request; onResume consumes them.
     */
    var waitingForPopupAuth = false
    var waitingForNotificationAuth = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated here because onViewCreated and onResume both read binding. Since it is
        // lateinit, reading it earlier throws.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_settings_top, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.flowWinBox.setOnClickListener(AuthAllowClickListener(this))
        binding.notificationBox.setOnClickListener(SettingsClickListener(this, 0))
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // 权限处理
        context?.let {
            // Checked on every resume, not only after a request, so a prompt hides or reappears
            // whenever the permission is changed in system settings.
            if (it.hasOverlayPermission()) {
                if (waitingForPopupAuth) {
                    waitingForPopupAuth = false
                    EventTracker.logEvent("r_2_5_1setting_popup_auth_succ")
                }
                binding.flowWinBox.visibility = View.GONE
            } else {
                if (waitingForPopupAuth) {
                    waitingForPopupAuth = false
                    EventTracker.logEvent("r_2_5_1setting_popup_auth_fail")
                }
                binding.flowWinBox.visibility = View.VISIBLE
            }
            if (it.areNotificationsEnabled2()) {
                if (waitingForNotificationAuth) {
                    waitingForNotificationAuth = false
                    EventTracker.logEvent("r_2_5_1setting_notification_auth_succ")
                }
                binding.notificationBox.visibility = View.GONE
            } else {
                if (waitingForNotificationAuth) {
                    waitingForNotificationAuth = false
                    EventTracker.logEvent("r_2_5_1setting_notification_auth_fail")
                }
                binding.notificationBox.visibility = View.VISIBLE
            }
        }
    }
}
