/*
 * Shows a floating tip window built on BaseWinView, using the app_tip_view layout under the
 * AppTipWin identity. setTip puts text into the tip view, and each attach to a window recomputes
 * the root layout's bottom margin from the current orientation.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.ui.controller.floating.base.BaseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.util.getOrientation
import app.binding.PolicyTipBindingBase
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class AppTipWinView(context: Context)
    : BaseWinView<PolicyTipBindingBase>(context, R.layout.app_tip_view, FloatWin.AppTipWin) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Assigning the layout params back to the view, not just changing them in place, makes the
        // view request a new layout with the updated margin.
        binding.rootLayout.layoutParams =
            (binding.rootLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The margin scales with density. At density 2.0, landscape gives 48 px and
                // portrait gives 80 px before Utf8Util.roundFloat.
                bottomMargin = if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                    Utf8Util.roundFloat(resources.displayMetrics.density * 24)
                } else {
                    Utf8Util.roundFloat(resources.displayMetrics.density * 40)
                }
            }
    }

    fun setTip(tip: String) {
        binding.policyTipView.text = tip
    }
}
