/*
 * Navigation-bar helpers: presence comes from comparing the full and usable display sizes, and
 * height from the platform navigation_bar_height dimension, or 0 if that is missing.
 */
package screen

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

object NavigationBarUtils {

    fun hasNavigationBar(windowManager: WindowManager): Boolean {
        val display = windowManager.defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // Any dimension larger in the real metrics gives true; for example, 2400 real rows against
        // 2274 usable.
        return realMetrics.widthPixels > metrics.widthPixels || realMetrics.heightPixels > metrics.heightPixels
    }

    fun getNavigationBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
