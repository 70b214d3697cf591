/*
 * Process-wide LiveData channels for the face-cam feature: commands (IDLE, START, STOP), camera
 * ids and page events carrying a name and a Boolean, each value wrapped in EventWrapper2;
 * UI_PAGE_START_EVENT is one page event name.
 */
package com.synerix.android.lib.facecam

import androidx.lifecycle.MutableLiveData
import event.EventWrapper2

object FaceCamEvent {

    const val UI_PAGE_START_EVENT = "ui_page_start_event"

    val commandEvent = MutableLiveData<EventWrapper2<CAMERA_COMMAND>>()

    val cameraIdEvent = MutableLiveData<EventWrapper2<Int>>()

    val pageEvent = MutableLiveData<EventWrapper2<Pair<String, Boolean>>>()

    enum class CAMERA_COMMAND {
        IDLE, START, STOP
    }
}
