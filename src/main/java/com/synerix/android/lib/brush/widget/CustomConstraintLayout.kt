/*
 * Gives a registered listener the first look at every key event dispatched to this layout. Normal
 * ConstraintLayout dispatch runs only when the listener returns false or none is set. Each
 * dispatch is logged at info level, and also to L when debug is enabled.
 */
package com.synerix.android.lib.brush.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

class CustomConstraintLayout(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * When null, key events go straight to normal dispatch.
     */
    private var unhandledKeyEventListener: UnhandledKeyEventListener? = null

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (AppLogger.isLoggable(Log.INFO)) {
            val msg = "method->dispatchKeyEvent"
            Log.i(TAG, msg)
            if (AppLogger.debugEnabled) {
                L.d(TAG, msg)
            }
        }
        val processed =
            if (unhandledKeyEventListener != null)
                unhandledKeyEventListener!!.onUnhandledKeyEvent(event)
            else false
        // When the listener consumed the event, short-circuiting skips super, so child views never
        // receive it.
        return processed || super.dispatchKeyEvent(event)
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnUnhandledKeyEventListener(listener: UnhandledKeyEventListener?) {
        unhandledKeyEventListener = listener
    }

    interface UnhandledKeyEventListener {
        fun onUnhandledKeyEvent(event: KeyEvent?): Boolean
    }

    companion object {
        private const val TAG = "CustomConstraintLayout"
    }
}
