package com.synerix.android.screen.recorder

import android.app.Activity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): starts the app as the launcher would and shows each screen it reaches. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val screen = Host.launch()
        Host.shown.forEach { show(it) }
        // The terms only come up on a first start.
        if (screen is TermsActivity) {
            // the user reads the terms and taps Continue
            val before = Host.shown.size
            screen.binding.continueButton.performClick()
            Host.follow()
            Host.shown.drop(before).forEach { show(it) }
        }
    }

    /**
     * Numbers screens across calls, so files come out as start-1-…, start-2-… under target.
     */
    private var step = 0

    private fun show(activity: Activity) {
        step++
        val file = File("target/start-$step-${activity.javaClass.simpleName}.png")
        Host.screenshot(activity, file)
        println("== Screen $step: ${activity.javaClass.name}")
        Host.texts(activity).forEach { println("   $it") }
        println("   (screenshot: ${file.path})")
    }
}
