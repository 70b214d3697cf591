/*
 * Draws freehand strokes and lets them be erased one at a time. Touches pass through
 * dispatchTouchEvent into GestureHelper. In DRAW mode, scroll start opens a DoodlePath with the
 * stored color and size, each scroll move extends it with quadratic curves through midpoints, and
 * scroll end closes it. In ERASE mode, lifting the finger searches the strokes on a background
 * coroutine and removes the topmost one with a sampled point near the touch. Strokes live in a
 * copy-on-write list so onDraw and the eraser can work on it from different threads. The listener
 * hears when the first stroke starts and when erasing empties the list.
 */
package com.synerix.android.lib.brush.widget

import analytics.EventTracker
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.synerix.android.lib.recorder.util.dp2px
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class BrushView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Every gesture callback checks only for DRAW or ERASE, so IDLE neither draws nor erases.
     */
    enum class BRUSH_MODE {
        DRAW, ERASE, IDLE
    }

    /**
     * Pairs one stroke's geometry with the paint it is drawn with; consecutive strokes with
     * unchanged settings share the same Paint.
     */
    inner class DoodlePath {
        val path = Path()
        var paint: Paint? = null
    }

    interface DoodleActionListener {
        fun onDrawStarted()
        fun onPathsCleared()
    }

    private val gestureHelper = GestureHelper(context, object : GestureHelper.GestureAdapter() {

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScrollStart(e: MotionEvent) {
            Log.d(TAG, "onScrollBegin: ")
            if (curMode == BRUSH_MODE.DRAW) {
                currentPath = DoodlePath()
                // A new Paint is built when none is cached, when the stored size differs from the
                // cached width, or when paintDirty is set. Otherwise the cached paint is shared,
                // so a color change alone is only picked up through paintDirty.
                val needUpdatePaint = paint?.let {
                    it.strokeWidth != getPaintSize() || paintDirty
                } ?: true
                if (needUpdatePaint) {
                    currentPath?.paint = newPaint(getColorStr(), getPaintSize())
                    paint = currentPath!!.paint!!
                } else {
                    currentPath!!.paint = paint
                }
                val listener = doodleActionListener
                // Checked before the add, so it fires only when the list goes from empty to one
                // stroke.
                if (listener != null && paths.size == 0) {
                    listener.onDrawStarted()
                }
                paths.add(currentPath!!)
                currentPath!!.path.moveTo(e.x, e.y)
                lastX = e.x
                lastY = e.y
                EventTracker.logEvent("r_4_7_3popup_brush_draw")
            }
            invalidate()
        }

        override fun onScrollEnd(e: MotionEvent) {
            Log.d(TAG, "onScrollEnd: ")
            if (curMode == BRUSH_MODE.DRAW) {
                // The last segment ends at the midpoint between the previous point and the lift
                // point, not at the lift point itself. Clearing currentPath stops later scroll
                // events from extending this stroke.
                currentPath?.path?.quadTo(
                    lastX, lastY, (e.x + lastX) / 2, (e.y + lastY) / 2
                )
                currentPath = null
            }
            invalidate()
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (curMode == BRUSH_MODE.DRAW) {
                // The previous point is the control point and the midpoint to the new point is the
                // end, which smooths the line; last (10,10) and new (20,30) add a curve ending at
                // (15,20).
                currentPath?.path?.quadTo(
                    lastX, lastY, (e2.x + lastX) / 2, (e2.y + lastY) / 2
                )
                lastX = e2.x
                lastY = e2.y
            }
            invalidate()
            return true
        }

        override fun onTouchUp(e: MotionEvent) {
            if (curMode == BRUSH_MODE.ERASE) {
                // Removes the topmost path that has a point inside the touched area.
                val touchX = e.x
                val touchY = e.y
                // Sampling paths runs on the IO dispatcher so the UI thread is not held up;
                // results come back through post and postInvalidate.
                GlobalScope.launch(Dispatchers.IO) {
                    val startTs = System.currentTimeMillis()
                    erased = false
                    // The hit box reaches 10 dp on each side of the touch; with 10 dp = 30 px, a
                    // tap at (100,200) tests the rectangle (70,170)-(130,230).
                    val dp10 = dp2px(10f).toFloat()
                    val touchRect = Rect(
                        (touchX - dp10).toInt(), (touchY - dp10).toInt(),
                        (touchX + dp10).toInt(), (touchY + dp10).toInt()
                    )
                    var isBreaking = false
                    // A snapshot fixes the scan order while the live list may change; newer
                    // strokes sit later, so scanning downward tries the topmost first.
                    val snapshot = paths.toList()
                    for (i in snapshot.size - 1 downTo 0) {
                        if (isBreaking) {
                            break
                        }
                        // The loop indexes ys with the indices of xs, so both must be non-null and
                        // ys must be at least as long.
                        val sampler = PathSampler(snapshot[i].path)
                        for (j in sampler.xs!!.indices) {
                            if (!touchRect.contains(sampler.xs!![j].toInt(), sampler.ys!![j].toInt())) {
                                continue
                            }
                            val overlapPoints = listOf(sampler.xs!![j], sampler.ys!![j])
                            // remove returns false if the stroke is already gone from the live
                            // list, for example after clear, and the scan then moves on.
                            if (overlapPoints.isNotEmpty() && paths.remove(snapshot[i])) {
                                val listener = doodleActionListener
                                if (listener != null && paths.size == 0) {
                                    // Sent through post so the listener runs on the UI thread
                                    // rather than this IO thread.
                                    post {
                                        listener.onPathsCleared()
                                    }
                                }
                                EventTracker.logEvent("r_4_7_5popup_brush_erase")
                                erased = true
                                if (AppLogger.isLoggable(Log.INFO)) {
                                    val msg =
                                        "method->onSingleTapUp contains x: ${overlapPoints[0]} y: ${overlapPoints[1]} mRectF: $touchRect"
                                    Log.i(TAG, msg)
                                    if (AppLogger.debugEnabled) {
                                        L.d(TAG, msg)
                                    }
                                }
                                // Ends both loops, so each tap removes at most one stroke.
                                isBreaking = true
                                break
                            }
                        }
                    }
                    if (!erased && AppLogger.isLoggable(Log.WARN)) {
                        val msg = "method->onSingleTapUp not found"
                        Log.w(TAG, msg)
                        if (AppLogger.debugEnabled) {
                            L.w(TAG, msg)
                        }
                    }
                    val duration = System.currentTimeMillis() - startTs
                    // Warns when the search took longer than one 16 ms frame; the count is in
                    // whole frames, so 50 ms reports 3.
                    if (duration > 16L && AppLogger.isLoggable(Log.WARN)) {
                        val msg = "method->onSingleTapUp will skip frame:${duration / 16}"
                        Log.w(TAG, msg)
                        if (AppLogger.debugEnabled) {
                            L.w(TAG, msg)
                        }
                    }
                    if (AppLogger.isLoggable(Log.INFO)) {
                        val msg = "method->onSingleTapUp duration: $duration"
                        Log.i(TAG, msg)
                        if (AppLogger.debugEnabled) {
                            L.d(TAG, msg)
                        }
                    }
                    // postInvalidate is used because the redraw request comes from the background
                    // thread.
                    postInvalidate()
                }
            }
        }
    })

    private var lastX = 0f
    private var lastY = 0f

    /**
     * Set at scroll start in DRAW mode and cleared at scroll end in DRAW mode.
     */
    private var currentPath: DoodlePath? = null
    /**
     * Cached paint reused across strokes until a size change or paintDirty calls for a new one.
     */
    private var paint: Paint? = null
    private var doodleActionListener: DoodleActionListener? = null

    @Volatile
    private var erased = false

    /**
     * Set by callers to make the next stroke build a new Paint from the stored color and size.
     */
    var paintDirty = false
    /**
     * Read by onDraw on the UI thread and changed by the eraser coroutine; copy-on-write lets
     * iteration continue while another thread removes.
     */
    private val paths = CopyOnWriteArrayList<DoodlePath>()
    var curMode = BRUSH_MODE.DRAW
        private set

    init {
        val borderPaint = Paint().apply {
            color = Color.GREEN
            style = Paint.Style.STROKE
            strokeWidth = 10f
            isAntiAlias = true
        }
        val rectPaint = Paint().apply {
            color = Color.YELLOW
            style = Paint.Style.STROKE
            strokeWidth = 20f
            isAntiAlias = true
        }
        val pointsList = ArrayList<Pair<PointF, Int>>().apply {

        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val helper = gestureHelper
        // On up, cancel and outside actions, the helper's forwarder gets onTouchUp before the
        // detector sees the event.
        if (event.action == MotionEvent.ACTION_UP
            || event.action == MotionEvent.ACTION_CANCEL
            || event.action == MotionEvent.ACTION_OUTSIDE
        ) {
            helper.forwarder.onTouchUp(event)
        }
        // When the detector does not consume the event, normal View dispatch runs.
        return helper.detector.onTouchEvent(event) || super.dispatchTouchEvent(event)
    }

    fun getColorStr(): String {
        // Falls back to #ff3b00 when nothing is stored; the stored string must parse with
        // Color.parseColor when a new paint is built.
        return AppPrefs.appPrefs.getString(KEY_PAINT_COLOR, "#ff3b00") ?: "#ff3b00"
    }

    fun getPaintSize(): Float {
        // Default stroke width is 10 dp in pixels.
        return AppPrefs.appPrefs.getFloat(KEY_PAINT_SIZE, dp2px(10f).toFloat())
    }

    private fun newPaint(strColor: String, size: Float): Paint {
        return Paint().apply {
            color = Color.parseColor(strColor)
            style = Paint.Style.STROKE
            strokeWidth = size
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (paths.size <= 0) {
            return
        }
        for (pathInfo in paths) {
            // Each stroke gets its paint at scroll start, before it enters the list, so the !!
            // holds for strokes added here.
            canvas.drawPath(pathInfo.path, pathInfo.paint!!)
        }
    }

    fun setDoodleActionListener(listener: DoodleActionListener) {
        doodleActionListener = listener
    }

    /**
     * Every gesture callback reads the mode at the moment it fires.
     */
    fun setMode(mode: BRUSH_MODE) {
        curMode = mode
    }

    /**
     * Does not call onPathsCleared; only erasing the last stroke does.
     */
    fun clear() {
        paths.clear()
        currentPath = null
        postInvalidate()
    }

    companion object {
        private const val TAG = "MiddleDoodleView"
        /**
         * These keys are read from AppPrefs on every call, so values written elsewhere apply to
         * the next stroke.
         */
        private const val KEY_PAINT_SIZE = "brush_paint_size"
        private const val KEY_PAINT_COLOR = "brush_paint_color"
    }
}
