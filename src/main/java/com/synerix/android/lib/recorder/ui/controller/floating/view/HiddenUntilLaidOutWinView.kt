/*
 * Base for expanded floating windows that stay INVISIBLE until a global layout pass has run, so
 * they never appear before they have a measured size. When registered as a global-layout listener,
 * the first callback reveals the view, calls reset() and unregisters itself, which makes it
 * one-shot. Layout styles and post-layout callbacks are ignored unless a subclass overrides them.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewTreeObserver
import androidx.databinding.ViewDataBinding
import com.synerix.android.lib.recorder.ui.controller.floating.base.BaseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.IFloatExpandView
import com.synerix.android.lib.recorder.ui.controller.floating.contract.LayoutStyle

@SuppressLint("ViewConstructor")
abstract class HiddenUntilLaidOutWinView<T : ViewDataBinding>(
    context: Context,
    layoutId: Int,
    floatWin: FloatWin.ExpandedWin,
) : BaseWinView<T>(context, layoutId, floatWin),
    IFloatExpandView,
    ViewTreeObserver.OnGlobalLayoutListener {
    init {
        visibility = INVISIBLE
    }

    override fun applyLayoutStyle(style: LayoutStyle) {
        // Nothing
    }

    /**
     * Unless a subclass overrides this, the callback is dropped and never invoked.
     */
    override fun runAfterLayout(callback: (() -> Unit)?) {
        // Nothing
    }

    /**
     * Final, so subclasses cannot skip the reveal-then-unregister sequence. Removing the listener
     * keeps later layout passes from calling reset() again.
     */
    final override fun onGlobalLayout() {
        visibility = VISIBLE
        reset()

        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
