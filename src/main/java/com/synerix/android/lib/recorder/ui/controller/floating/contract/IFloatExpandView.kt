/*
 * Contract for expandable float views: apply a left or right layout direction, reset, and run a
 * callback after layout.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

interface IFloatExpandView {
    fun applyLayoutStyle(style: LayoutStyle)

    fun reset()

    fun runAfterLayout(callback: (() -> Unit)?)
}
