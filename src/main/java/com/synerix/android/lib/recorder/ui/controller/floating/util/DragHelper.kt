/*
 * Turns touch events on a float window into drag callbacks on dragListener. ACTION_DOWN records
 * the touch offset, orientation and window position. ACTION_MOVE reports the raw position minus
 * that offset, clamped away from the status bar and notch depending on orientation and rotation.
 * ACTION_UP treats a small movement as a click and otherwise reports the clamped release point.
 * rotation and displayOffset are companion fields, so every instance shares them.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewConfiguration
import com.synerix.android.lib.recorder.ui.controller.floating.contract.TouchMotionListener
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainer
import com.synerix.android.lib.recorder.ui.controller.floating.core.OrientationCallback
import com.synerix.android.lib.recorder.ui.controller.floating.core.SystemBarDetectAgent
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getStatusBarHeight
import com.synerix.android.lib.recorder.util.getWindowManager
import com.synerix.android.recorder.base.app.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.AppSettings
import kotlin.math.abs

class DragHelper(private val context: Context, private val container: FloatWindowContainer) {

    /**
     * While this is null, handleTouch ignores every event, including DOWN.
     */
    var dragListener: TouchMotionListener? = null

    private var downX = 0f
    private var downY = 0f

    private var lastRawX = 0f
    private var lastRawY = 0f
    private var downRawX = 0f
    private var downRawY = 0f
    private var moved = false
    private val windowPosition = Point()
    private var orientation  = Configuration.ORIENTATION_PORTRAIT

    private val touchSlop: Int by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Read once from preferences with a default of 0, so this instance never sees later changes.
     */
    private val systemPortraitStatusBarOffset by lazy {
        AppPrefs.getSystemPortraitStatusBarOffset(0).toFloat()
    }

    fun handleTouch(v: View, event: MotionEvent) {
        if (dragListener == null) return
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                orientation = getOrientation(context)

                // In landscape, a background coroutine reads the display rotation. When it has
                // just become 270 degrees, a SystemBarDetectAgent is created on the main thread,
                // and its callback stores the bar height in displayOffset.
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Re-detect the system bar offset when the display has turned to 270 degrees
                    GlobalScope.launch (Dispatchers.Default) {
                        // Keeping the old rotation means detection runs only on a change into 270,
                        // not on every touch.
                        val oldRotation = rotation
                        rotation = getWindowManager(context).defaultDisplay.rotation
                        if(rotation == Surface.ROTATION_270 && oldRotation!=rotation){
                            withContext(Dispatchers.Main.immediate) {
                                val mSystemBarDetectAgent = SystemBarDetectAgent(context)
                                mSystemBarDetectAgent.setOrientationCallback(object: OrientationCallback {
                                    override fun onRotationChanged(barHeight: Int) {
                                        displayOffset = barHeight
                                    }
                                })
                            }
                        }
                    }
                }

                // Saved so a tap can put the window back at its touch-down position through
                // fixWinPos.
                windowPosition.set(container.currentWin.winParams.layoutParams.x, container.currentWin.winParams.layoutParams.y)

                dragListener?.onDragStart(event)
            }
            MotionEvent.ACTION_MOVE -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // With rawY 100 and downY 40, y is 60; an offset of 100 gives a floor of 70,
                    // so y becomes 70.
                    var y = lastRawY - downY
                    if (y < systemPortraitStatusBarOffset * 0.7f) {
                        y = systemPortraitStatusBarOffset * 0.7f
                    }
                    dragListener?.onMove((lastRawX - downX).toInt(), y.toInt())
                }else{
                    var y = lastRawY - downY

                    if (y < getStatusBarHeight(context) * 0.4f
                    ) {
                        y = getStatusBarHeight(context) * 0.4f
                    }

                    // When notchMode is 1 at 90 degrees, x is kept at or right of
                    // systemPortraitStatusBarOffset.
                    if (AppSettings.notchMode == 1 &&rotation == Surface.ROTATION_90 ) {
                        var x = lastRawX - downX

                        if(x < systemPortraitStatusBarOffset){
                            x = systemPortraitStatusBarOffset;
                        }

                        dragListener?.onMove(x.toInt(), y.toInt())
                    }else{
                        if(rotation == Surface.ROTATION_270 ){
                            // At 270 degrees, x is shifted left by displayOffset, which stays 0
                            // until the detector callback sets it.
                            dragListener?.onMove((lastRawX - downX - displayOffset).toInt(), y.toInt())
                        }else{
                            dragListener?.onMove((lastRawX - downX).toInt(), y.toInt())
                        }
                    }

                }
                moved = true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture reports the last move position without any clamping.
                if (moved) {
                    dragListener?.onDragEnd(
                        lastRawX.toInt(),
                        lastRawY.toInt(), rotation
                    )
                }
            }
            MotionEvent.ACTION_UP -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                // A tap needs both axes within touch slop; with a slop of 8, moves of 5 and 3 px
                // count as a click.
                if (abs(downRawX - lastRawX) <= touchSlop
                    && abs(downRawY - lastRawY) <= touchSlop
                ) {
                    // Restores the touch-down position before the click, undoing any small moves
                    // sent within the slop.
                    container.fixWinPos(windowPosition.x, windowPosition.y)
                    v.performClick()
                    dragListener?.onTouchUp()
                } else {
                    // Applies the same floors as ACTION_MOVE, but to the raw release point and
                    // without the 270-degree displayOffset.
                    if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (lastRawY < systemPortraitStatusBarOffset * 0.7f) {
                            lastRawY = systemPortraitStatusBarOffset * 0.7f
                        }
                    }else{

                        if (lastRawY < getStatusBarHeight(context) * 0.4f
                            ) {
                            lastRawY = getStatusBarHeight(context) * 0.4f
                        }

                        if (AppSettings.notchMode == 1 &&rotation == Surface.ROTATION_90 ) {
                            if(lastRawX < systemPortraitStatusBarOffset){
                                lastRawX = systemPortraitStatusBarOffset.toFloat()
                            }
                        }
                    }

                    // rotation is the shared value last read at a landscape touch-down and starts
                    // at ROTATION_90; portrait touches don't update it.
                    dragListener?.onDragEnd(lastRawX.toInt(), lastRawY.toInt(), rotation)
                }
            }
        }
    }

    companion object {

        private val TAG = "FLOATWIN_".plus("DragHelper")

        /**
         * Volatile because a Default-dispatcher coroutine writes it while the main thread reads it
         * during moves.
         */
        @Volatile
        var rotation : Int = Surface.ROTATION_90
        /**
         * Set by the detector callback and subtracted from x during moves at 270 degrees.
         */
        private var displayOffset : Int = 0
    }

}
