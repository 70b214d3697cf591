/*
 * Waits 400 ms, then sends a TakeSnapShot control event to AED tagged "notification".
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import com.synerix.android.lib.recorder.ui.controller.AED
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import kotlinx.coroutines.delay

suspend fun takeSnapShotAfterDelay() {
    delay(400)
    AED.sendEvent(ControlEvent.TakeSnapShot, "notification")
}
