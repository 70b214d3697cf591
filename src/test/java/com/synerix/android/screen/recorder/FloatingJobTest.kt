package com.synerix.android.screen.recorder

import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.screen.recorder.ui.main.VideosFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings

/** From the home toolbar: the floating window goes off and on with one tap each. */
@RunWith(RobolectricTestRunner::class)
class FloatingJobTest {

    @Test
    fun floatingWindowTurnsOffAndOnWithOneTapEach() {
        // the user has let the app draw over other apps
        ShadowSettings.setCanDrawOverlays(true)
        val main = mainScreen()
        val videos = main.supportFragmentManager.fragments.filterIsInstance<VideosFragment>().single()
        assertTrue("the bubble shows when the home screen starts", FloatManager.isFloatWindowVisible())

        // This toolbar view toggles the floating window.
        val button = videos.binding!!.deleteImage
        button.performClick()
        Host.follow(1)
        assertFalse(FloatManager.isFloatWindowVisible())
        button.performClick()
        // Checked right after the tap, with nothing run between, so the bubble must come back at
        // once.
        assertTrue("one tap brings the bubble back", FloatManager.isFloatWindowVisible())
    }
}
