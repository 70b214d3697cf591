/*
 * Publishes user control events, with the name of their source, to observers of eventLiveData, and
 * reports back-to-back duplicates to analytics.
 */
package com.synerix.android.lib.recorder.ui.controller

import androidx.lifecycle.MutableLiveData
import event.EventWrapper2
import app.recorder.ScreenRecorder
import analytics.EventTracker

object RecordController {

    /**
     * Each event is wrapped in a new EventWrapper2, so observers receive a fresh object even when
     * the same event repeats.
     */
    val eventLiveData = MutableLiveData<EventWrapper2<Pair<ControlEvent, String>>>()

    var currentEvent: ControlEvent? = null

    fun broadcastControlEvent(event: ControlEvent, from: String) {
        // A repeat is still posted. For example, StopRecord twice in a row logs one duplicate
        // event and posts both, since currentEvent only holds the latest distinct event. Assigning
        // value must happen on the main thread.
        if (currentEvent == event) {
            EventTracker.onEvent("dev_duplicate_record_event") {
                putString("type", event.name)
                putString("param2", ScreenRecorder.recordState.name)
                putString("from", from)
            }
        } else {
            currentEvent = event
        }
        eventLiveData.value = EventWrapper2(event to from)
    }
}
