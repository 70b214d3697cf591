package com.synerix.android.lib.recorder.ui.controller

import androidx.lifecycle.y_2
import event.EventWrapper2
import app.recorder.ScreenRecorder
import analytics.EventTracker

object RecordController {

    val eventLiveData = y_2<EventWrapper2<Pair<ControlEvent, String>>>()

    var currentEvent: ControlEvent? = null

    fun broadcastControlEvent(event: ControlEvent, from: String) {
        if (currentEvent == event) {
            EventTracker.onEvent("dev_duplicate_record_event") {
                putString("type", event.name)
                putString("param2", ScreenRecorder.getRecordState().name)
                putString("from", from)
            }
        } else {
            currentEvent = event
        }
        eventLiveData.k(EventWrapper2(event to from))
    }
}
