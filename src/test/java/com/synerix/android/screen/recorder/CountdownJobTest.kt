package com.synerix.android.screen.recorder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.view.CountDownNumberView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** With a countdown set (3 s, the default), the countdown window counts down before the recording starts. */
@RunWith(RobolectricTestRunner::class)
class CountdownJobTest {

    @Test
    fun theCountdownRunsBeforeTheRecording() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = Recording.start()
        main.mainBinding.fabPrimary.performClick()
        Recording.consent()
        assertEquals(RecordState.Countdown, ScreenRecorder.recordState)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(
            RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
        ).views
        val countdown = windows.firstNotNullOf { numbers(it) }
        // With the 3 s default, 2 remain right after consent.
        assertEquals(2, countdown.remaining)

        // 2100 ms covers two one-second ticks plus slack, reaching 0 while the state is still
        // Countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(RecordState.Countdown, ScreenRecorder.recordState)
        assertEquals(0, countdown.remaining)
        // One more second ends the countdown; settle then waits for the recorder to reach
        // Recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        Recording.settle { ScreenRecorder.recordState == RecordState.Recording }
        assertEquals(RecordState.Recording, ScreenRecorder.recordState)
    }

    /**
     * Searches the window's view tree depth first, returning the first CountDownNumberView found,
     * or null if there is none.
     */
    private fun numbers(view: View): CountDownNumberView? = when (view) {
        is CountDownNumberView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { numbers(view.getChildAt(it)) }
        else -> null
    }
}
