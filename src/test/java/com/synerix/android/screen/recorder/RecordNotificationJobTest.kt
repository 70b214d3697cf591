package com.synerix.android.screen.recorder

import android.view.View
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.notification.ui.NotificationGateActivity
import com.synerix.android.lib.recorder.ui.glance.VideoGlanceEntitlementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/** Jobs 6, 7 and 10: the recorder's notification starts, pauses, resumes and stops a recording. */
@RunWith(RobolectricTestRunner::class)
class RecordNotificationJobTest {

    @Test
    fun startPauseResumeAndStopFromTheNotification() {
        Recording.start()
        // Before a start the notification shows the idle layout with a start button.
        assertEquals(R.layout.custom_idle_notification_small, Recording.notification().contentView.layoutId)
        Recording.tap(R.id.notification_start)
        // A start from the notification goes through this screen before the consent.
        assertTrue(Host.shown.any { it is NotificationGateActivity })
        Recording.consent()
        Recording.settle { ScreenRecorder.recordState == RecordState.Recording }
        assertEquals(R.layout.custom_record_notification, Recording.notification().contentView.layoutId)

        Recording.tap(R.id.notification_pause)
        Recording.settle { ScreenRecorder.recordState == RecordState.Pause }
        assertEquals(RecordState.Pause, ScreenRecorder.recordState)
        // paused is the notification as it stood when resume was tapped; while paused its pause
        // button is gone.
        val paused = Recording.tap(R.id.notification_resume)
        assertEquals(View.GONE, paused.findViewById<View>(R.id.notification_pause).visibility)
        Recording.settle { ScreenRecorder.recordState == RecordState.Recording }
        assertEquals(RecordState.Recording, ScreenRecorder.recordState)

        // As in the other recording tests, encode comes before the stop.
        Recording.encode()
        Recording.tap(R.id.notification_stop)
        Recording.nextScreen()
        // Robolectric reports no memory, which the app takes for a low-end device: the entitlement variant
        assertTrue(Host.shown.last() is VideoGlanceEntitlementActivity)
        assertEquals(R.layout.custom_idle_notification_small, Recording.notification().contentView.layoutId)
    }
}
