/*
 * Inflates a data-binding layout straight into this frame and turns its leaf views into buttons
 * that report their view id to one shared callback. Construction runs the `onViewInflated` hook
 * first, then walks the view tree to attach listeners. `createView` stores the callback later,
 * which works because each listener reads it only when a click happens. While `interceptViewTouch`
 * is true, clicks are swallowed.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.forEach
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.synerix.android.common.lib.ext.setAntiFastClickListener
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.IFloatView

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
abstract class BaseWinView<T : ViewDataBinding>(
    context: Context,
    layoutId: Int,
    floatWin: FloatWin
) : FrameLayout(context), IFloatView {

    /**
     * Declared before the init block, so the binding is already set when `onViewInflated` and the
     * listener walk run.
     */
    val binding: T =
        DataBindingUtil.inflate<T>(LayoutInflater.from(context), layoutId, this, true)

    /**
     * Called during base construction, so overrides may use `binding` but not their own subclass
     * properties.
     */
    protected open fun onViewInflated() {}

    var floatWin = floatWin

    override val view get() = this

    protected var onBtnClickedListener: ((id: Int) -> Unit)? = null

    var interceptViewTouch = false

    override fun createView(listener: ((id: Int) -> Unit)?): BaseWinView<T> {
        onBtnClickedListener = listener
        return this
    }


    /**
     * A group that is both clickable and focusable counts as one button and is not descended into;
     * otherwise every leaf below it gets a listener.
     */
    protected open fun setupChildListeners(parent: ViewGroup) {
        if (parent.isClickable && parent.isFocusable) {
            setupViewListener(parent)
        } else {
            parent.forEach {
                if (it is ViewGroup) {
                    setupChildListeners(it)
                } else {
                    setupViewListener(it)
                }
            }
        }
    }

    protected open fun setupViewListener(v: View) {
        v.setAntiFastClickListener {
            if (!interceptViewTouch) {
                onBtnClickedListener?.invoke(it.id)
            }
        }
    }

    init {
        // Runs once the binding is assigned, so subclasses can use it
        onViewInflated()
        setupChildListeners(this)
    }
}
