/*
 * Shows a dialog-style screen that asks the user to turn on notifications and sends them to the
 * system settings. Each resume rechecks the state. So when the user comes back from settings with
 * notifications on, the screen starts the recorder's notification and closes itself. onDestroy
 * logs success or failure from the state at that moment.
 */
package com.synerix.android.lib.recorder.ui.grant

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.ui.controller.areNotificationsEnabled2
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.util.openNotificationSettings
import com.synerix.android.recorder.base.BaseActivity
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import kotlin.math.roundToInt

class GrantNotificationPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grant_notification)
        // Tapping outside finishes the screen, which still reaches onDestroy and logs the result.
        setFinishOnTouchOutside(true)

        EventTracker.logEvent("r_2_4notification_auth_show")

        window.apply {
            val layoutParams = attributes
            // The width is 83% of the screen width, rounded. A 1080-pixel screen gives 896.4, so
            // 896.
            layoutParams.width = (getScreenWidth(this@GrantNotificationPermissionActivity) * 0.83f).roundToInt()
            layoutParams.gravity = Gravity.CENTER
            // Assigning attributes back is what applies the changed width and gravity to the
            // window.
            attributes = layoutParams
        }
    }

    override fun onDestroy() {

        // The check runs at destroy time, so enabling notifications and then closing counts as
        // success.
        if (areNotificationsEnabled2()) {
            EventTracker.logEvent("r_2_4_1notification_auth_succ")
        } else {
            EventTracker.logEvent("r_2_4_1notification_auth_fail")
        }
        super.onDestroy()
    }

    fun onOpenSettingsBtnClicked(view: View) {
        openNotificationSettings(this)
        EventTracker.logEvent("r_2_4notification_auth_allow")
    }

    override fun onResume() {
        super.onResume()
        if (areNotificationsEnabled2()) {
            // When service is null, no notification starts, but the screen still closes.
            RecorderImpl.service?.startNotification()
            finish()
        }
    }


}
