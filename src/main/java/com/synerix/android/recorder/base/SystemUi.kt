/*
 * Two window helpers turn the system bars on and off through the compat insets controller. Neither
 * helper uses its activity parameter.
 */
package com.synerix.android.recorder.base

import android.app.Activity
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun showSystemUi(activity: Activity, window: Window) {
    // Letting the decor fit system windows again insets the content away from the visible bars.
    WindowCompat.setDecorFitsSystemWindows(window, true)
    WindowCompat.getInsetsController(window, window.decorView)
        ?.show(WindowInsetsCompat.Type.systemBars())
}

fun hideSystemUi(activity: Activity, window: Window) {
    // Content is laid out edge to edge behind the hidden bars. A swipe shows the bars only briefly
    // as transient bars, without changing the layout.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowCompat.getInsetsController(window, window.decorView)?.apply {
        hide(WindowInsetsCompat.Type.systemBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
