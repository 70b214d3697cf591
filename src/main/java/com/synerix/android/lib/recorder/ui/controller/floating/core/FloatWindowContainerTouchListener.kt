package com.synerix.android.lib.recorder.ui.controller.floating.core

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class FloatWindowContainerTouchListener(private val container: FloatWindowContainer) :
    View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            container.currentWin.actionListener?.invoke()
            return true
        }
        return false
    }
}
