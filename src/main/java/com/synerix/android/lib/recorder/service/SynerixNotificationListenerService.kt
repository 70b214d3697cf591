/*
 * Reports whether the notification listener is receiving callbacks and whether a permission grant
 * followed a visit to system settings. openListenerSettings sets grantPending before opening the
 * settings screen. The next posted or removed notification clears the flag and logs one
 * nl_grant_success event, tagged with the popup scene when one is set. listenerState turns true on
 * the first callback and nothing here sets it back to false.
 */
package com.synerix.android.lib.recorder.service

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import analytics.EventTracker
import androidx.lifecycle.MutableLiveData
import com.synerix.android.recorder.base.RRemoteConfigUtil

class SynerixNotificationListenerService : NotificationListenerService() {

    companion object {
        /**
         * Starts false, so observers see no listener activity until the first callback arrives.
         */
        val listenerState = MutableLiveData(false)
        
        /**
         * Written by the launcher and read in the service callbacks, possibly on different
         * threads; Volatile makes the write visible to them.
         */
        @Volatile
        var grantPending = false
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        if (listenerState.value != true) {
            listenerState.value = true
        }
        if (grantPending) {
            grantPending = false
            val scene = RRemoteConfigUtil.getPopupScene()
            EventTracker.onEvent("nl_grant_success") {
                if (!scene.isNullOrBlank()) {
                    putString("from", scene)
                }
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
        if (listenerState.value != true) {
            listenerState.value = true
        }
        if (grantPending) {
            grantPending = false
            val scene = RRemoteConfigUtil.getPopupScene()
            EventTracker.onEvent("nl_grant_success") {
                if (!scene.isNullOrBlank()) {
                    putString("from", scene)
                }
            }
        }
    }

    object NotificationSettingsLauncher {

        fun openListenerSettings(context: Context) {
            SynerixNotificationListenerService.grantPending = true
            // Both branches open the same settings screen. FLAG_ACTIVITY_NEW_TASK lets a
            // non-Activity context start it, and runCatching drops any launch failure while
            // grantPending stays set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching {
                    context.startActivity(intent)
                }
            } else {
                val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching {
                    context.startActivity(intent)
                }
            }
        }
    }
}
