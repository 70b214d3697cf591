/*
 * Declares an expand or collapse animation with a reactivation callback, and a way to run a
 * callback once the animation is done.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

interface AnimatableWin {
    fun animateExpand(expand: Boolean, onReActiveListener: (() -> Unit)?)

    fun runAfterAnimation(onMinimizedListener: (() -> Unit)?)
}
