/*
 * Forwards named events to Firebase Analytics. A null bundle sends the bare event name; a bundle
 * is first logged at warn level with its contents and then sent with the event. onEvent ignores
 * every EventInfo.
 */
package com.synerix.android.screen.recorder.ui.base

import android.os.Bundle
import com.synerix.android.recorder.base.AppLogger
import com.google.firebase.analytics.FirebaseAnalytics
import events.EventHandler
import events.EventInfo
import appcontext.ApplicationProvider

class EventLogger : EventHandler {
    override fun onEvent(event: EventInfo) = Unit

    override fun logEvent(bundle: Bundle?, eventName: String) {
        if (bundle == null) {
            FirebaseAnalytics.getInstance(ApplicationProvider.getContext()).logEvent(eventName, null)
        } else {
            AppLogger.logWarn("rec-event") {
                "*** onEvent: $eventName ${bundle.toString()}"
            }
            FirebaseAnalytics.getInstance(ApplicationProvider.getApplication().applicationContext)
                .logEvent(eventName, bundle)
        }
    }
}
