package com.synerix.android.screen.recorder.ui.base

import android.os.Bundle
import com.synerix.android.recorder.base.logw
import com.google.firebase.analytics.FirebaseAnalytics
import events.EventHandler
import events.EventInfo
import provider.ApplicationProvider
import tracker.EventTracker

class EventLogger : EventHandler {
    override fun onEvent(event: EventInfo) = Unit

    override fun logEvent(bundle: Bundle?, eventName: String) {
        if (bundle == null) {
            EventTracker.logEvent(eventName)
        } else {
            logw("rec-event") {
                "*** onEvent: $eventName ${bundle.toString()}"
            }
            FirebaseAnalytics.getInstance(ApplicationProvider.get().applicationContext)
                .logEvent(eventName, bundle)
        }
    }
}
