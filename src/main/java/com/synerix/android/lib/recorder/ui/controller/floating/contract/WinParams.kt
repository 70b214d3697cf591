/*
 * Builds WindowManager overlay parameters for the floating windows and keeps one shared WinParams
 * for each window role. overlayParams chooses the overlay window type by API level and uses the
 * size for both width and height. Movable windows get flags that keep them out of focus while
 * still taking touches; pass-through windows get flags that make them take neither focus nor
 * touches. Each object below is a single mutable instance, so every window using it, and code that
 * rewrites x and y such as FloatWindowContainer.fixWinPos, sees and changes the same values.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

class WinParams(val layoutParams: WindowManager.LayoutParams)

/**
 * NOT_TOUCH_MODAL lets touches outside the window reach windows behind it, WATCH_OUTSIDE_TOUCH
 * delivers ACTION_OUTSIDE for them, and the layout flags let the window extend past the screen
 * bounds.
 */
private const val FLAGS_MOVABLE = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS

private const val FLAGS_PASS_THROUGH = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE

internal fun overlayParams(size: Int, flags: Int, gravity: Int, x: Int, y: Int): WinParams {
    @Suppress("DEPRECATION")
    val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        WindowManager.LayoutParams.TYPE_PHONE
    }
    // The size applies to both width and height; the translucent format allows transparent pixels.
    return WinParams(WindowManager.LayoutParams(size, size, type, flags, PixelFormat.TRANSLUCENT).also {
        it.gravity = gravity
        it.x = x
        it.y = y
    })
}

val normalWinParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_MOVABLE, Gravity.TOP or Gravity.START, initWinX, initWinY
)

val ctrlExpandWinParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_MOVABLE, Gravity.TOP or Gravity.START, initWinX, initWinY
)

val plainWinParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_MOVABLE, Gravity.TOP or Gravity.START, initWinX, initWinY
)

val posParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_MOVABLE, Gravity.TOP or Gravity.START, initWinX, initWinY
)

/**
 * Same as posParams except that the window starts at the right-edge x.
 */
val rightPosParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_MOVABLE, Gravity.TOP or Gravity.START, rightWinX, initWinY
)

val rightDimWinParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_MOVABLE, Gravity.TOP or Gravity.START, rightWinX, initWinY
)

val countdownWinParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_PASS_THROUGH, Gravity.CENTER, 0, 0
)

val tipWinParams = overlayParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, FLAGS_PASS_THROUGH, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
)

/**
 * A full-screen overlay that takes no touches; the extra layout flags let content move past the
 * screen edges, as the dismiss slide does.
 */
val closeTriggerWinParams = overlayParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    FLAGS_PASS_THROUGH or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
    Gravity.TOP or Gravity.START, 0, 0
)

val emptyParams = overlayParams(
    ViewGroup.LayoutParams.MATCH_PARENT, FLAGS_PASS_THROUGH, Gravity.TOP or Gravity.START, 0, 0
)
