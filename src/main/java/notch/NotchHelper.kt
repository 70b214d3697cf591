/*
 * Reads notch state from the decor view's window insets. The result is either whether the display
 * cutout has any bounding rects plus its safe top inset, or no notch and a top of 0.
 * getNotchProperty posts the read to the decor view and answers through a callback, while hasNotch
 * reads at once.
 */
package notch

import android.app.Activity
import android.os.Build
import android.view.Window
import notchinfo.NotchProperty
import notchinfo.NotchPropertyCallback

object NotchHelper {

    fun getNotchProperty(activity: Activity, callback: NotchPropertyCallback) {
        val decorView = activity.window.decorView
        // Posting delays the read until the decor view processes its queue, when insets are more
        // likely to exist.
        decorView.post {
            callback.onNotchProperty(readNotchProperty(activity.window))
        }
    }

    fun hasNotch(window: Window): Boolean? {
        return readNotchProperty(window)?.hasNotch
    }

    private fun readNotchProperty(window: Window): NotchProperty? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 there is no cutout API, so the result is no notch and a top inset of 0.
            return NotchProperty(false, 0)
        }
        // With no insets yet, the result is null, and hasNotch then returns null rather than
        // false.
        val insets = window.decorView.rootWindowInsets ?: return null
        // When insets exist but there is no cutout, the result is no notch and a top inset of 0.
        val cutout = insets.displayCutout ?: return NotchProperty(false, 0)
        return NotchProperty(cutout.boundingRects.isNotEmpty(), cutout.safeInsetTop)
    }
}
