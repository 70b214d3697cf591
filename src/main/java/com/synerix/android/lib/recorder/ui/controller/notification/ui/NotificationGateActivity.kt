/*
 * Forwards its launching intent to the NotificationIntentHandler registered for the intent's
 * action and then finishes at once. An unregistered action does nothing.
 */
package com.synerix.android.lib.recorder.ui.controller.notification.ui

import android.os.Bundle
import com.synerix.android.lib.recorder.ui.controller.notification.NotificationIntentHandler
import com.synerix.android.recorder.base.BaseActivity

class NotificationGateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationIntentHandler.registry[intent.action]?.handleIntent(this, intent)
        finish()
    }

}
