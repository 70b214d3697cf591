/*
 * Image view that forwards its own animation start and end callbacks to one optional listener,
 * after the base class has handled them. The field and its setter share one slot, so setting a new
 * listener replaces the old one.
 */
package com.synerix.android.lib.facecam.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class RotateImageView : AppCompatImageView {
    interface OnAnimationListener {
        fun onAnimationStart2()
        fun onAnimationEnd2()
    }

    @JvmField
    var animationListener: OnAnimationListener? = null


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        animationListener?.onAnimationEnd2()
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        animationListener?.onAnimationStart2()
    }

    fun setOnAnimationListener(animation: OnAnimationListener) {
        animationListener = animation
    }


}
