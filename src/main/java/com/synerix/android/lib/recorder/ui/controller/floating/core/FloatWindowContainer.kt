/*
 * Hosts one FloatWin at a time inside a single FrameLayout, mediatorView, which is added to the
 * WindowManager; the current window's shared WinParams set that view's position. A non-null parent
 * on mediatorView means it is attached, and isWinShown needs both that and the window being
 * current. runnable is a global layout listener that pulls the window back left whenever its width
 * would run past the right edge of the screen. onContentAdded removes that listener unless the
 * current window is a CtrlExpandedWin, and prepareCollapse always removes it. Touches on
 * mediatorView go to FloatWindowContainerTouchListener.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.mainFwBtnSize
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.util.getWindowManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

@SuppressLint("ClickableViewAccessibility")
class FloatWindowContainer(val context: Context, val isMain: Boolean) {

    val windowManager = getWindowManager(context)

    /**
     * Starts out with a PlainWin bound to this container.
     */
    var currentWin: FloatWin = FloatWin.PlainWin(this)

    var mediatorView: FrameLayout = FrameLayout(context).apply {
        setOnTouchListener(FloatWindowContainerTouchListener(this@FloatWindowContainer))
    }

    var extraView: View? = null

    var lightX = -1
    var lightY = -1
    var portraitX = -1
    var portraitY = -1

    val runnable = ViewTreeObserver.OnGlobalLayoutListener {
        if (isWinShown(currentWin)) {
            val params = currentWin.winParams.layoutParams
            // With x at 900, a width of 300 and a 1080 px screen, overflow is 120, so the window
            // moves to x = 780.
            val overflow = params.x + mediatorView.width - getScreenWidth(context)
            if (overflow > 0) {
                fixWinPos(params.x - overflow, params.y)
            }
        }
    }

    fun isWinShown(win: FloatWin): Boolean {
        return currentWin == win && mediatorView.parent != null
    }

    /**
     * Updates the params even while detached, so the next attach uses them; update errors are
     * recorded, not thrown.
     */
    fun fixWinPos(x: Int, y: Int) {
        val params = currentWin.winParams.layoutParams
        params.x = x
        params.y = y
        if (mediatorView.parent != null) {
            try {
                windowManager.updateViewLayout(mediatorView, params)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun beforeAttach() {
        val params = currentWin.winParams.layoutParams
        // Keeps a button-sized window fully on screen: a 1080 px width and a 144 px button allow x
        // from 0 to 936. coerceAtLeast(0) keeps the range valid on a screen smaller than the
        // button.
        params.x = params.x.coerceIn(0, (getScreenWidth(context) - mainFwBtnSize).coerceAtLeast(0))
        params.y = params.y.coerceIn(0, (getScreenHeight(context) - mainFwBtnSize).coerceAtLeast(0))
    }

    fun updateAttached() {
        // Call only while attached: unlike fixWinPos, this neither checks for a parent nor catches
        // the exception WindowManager throws for a view that is not attached.
        windowManager.updateViewLayout(mediatorView, currentWin.winParams.layoutParams)
    }

    fun onContentAdded() {
        if (currentWin !is FloatWin.CtrlExpandedWin) {
            mediatorView.viewTreeObserver?.removeOnGlobalLayoutListener(runnable)
        }
    }

    fun prepareCollapse() {
        mediatorView.viewTreeObserver?.removeOnGlobalLayoutListener(runnable)
    }
}
