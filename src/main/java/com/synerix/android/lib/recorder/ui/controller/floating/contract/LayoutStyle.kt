/*
 * Direction in which an expandable floating view lays out its items.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

enum class LayoutStyle {
    LeftToRight, RightToLeft
}
