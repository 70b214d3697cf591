/*
 * Builds the TextViews that a ViewSwitcher swaps between for countdown digits. Every child gets
 * the same size, color, centering and font padding, so switched children look identical.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher

class CountDownTextFactory(
    private val numberView: CountDownNumberView,
    private val textSizeSp: Float,
    private val textColor: Int,
) : ViewSwitcher.ViewFactory {
    override fun makeView(): View {
        val self = this
        val view = TextView(numberView.context)
        // The float overload of setTextSize interprets the value as scaled pixels (sp).
        view.setTextSize(self.textSizeSp)
        view.setTextColor(self.textColor)
        view.gravity = Gravity.CENTER
        view.includeFontPadding = false
        return view
    }
}
