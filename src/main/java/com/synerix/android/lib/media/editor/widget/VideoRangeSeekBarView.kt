/*
 * Draws a video trim bar and turns touches on it into a selected time span and a playback marker.
 * The span is kept as two pixel positions, rangeLeft and rangeRight, with a handle bitmap drawn
 * just outside each one. ratio converts pixels to milliseconds over the track between the two
 * handle strips, and every time getter mirrors the result when the layout is right-to-left. On
 * ACTION_DOWN, onTouchEvent chooses between grabbing a handle and moving the marker;
 * handleTrackTouchEvent then clamps handle moves and pulls the marker back inside the span, and
 * onDraw repaints from these fields.
 */
package com.synerix.android.lib.media.editor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.synerix.android.lib.recorder.util.dp2px
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * The message lambda is inline and runs only when L.debugEnabled is set and INFO is loggable, so
 * the string is built only when it will be written. It then goes to Log.i, and also to L when
 * AppLogger.debugEnabled is set.
 */
private inline fun debugInfo(msg: () -> String) {
    if (L.debugEnabled) {
        val tag = VideoRangeSeekBarView.TAG
        if (AppLogger.isLoggable(Log.INFO)) {
            val text = msg()
            Log.i(tag, text)
            if (AppLogger.debugEnabled) {
                L.info(tag, text)
            }
        }
    }
}

/**
 * Has only a Context constructor, so no layout attributes are read; sizes come from dp2px and
 * resources.
 */
class VideoRangeSeekBarView(context: Context) :
    View(context) {

    private var rangeListener: OnRangeSeekBarChangeListener? = null
    private val thumbPaint = Paint()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val leftTextPaint = Paint()
    private val centerTextPaint = Paint()
    private val rightTextPaint = Paint()
    private val maskPaint = Paint()

    /**
     * Starts at 1, so ratio is nonzero before setDuration is called.
     */
    private var duration = 1L // ms

    /**
     * Decoded in init and rescaled to 15 × 50 dp. The height of leftBitmap also sets the height of
     * the masked areas in onDraw.
     */
    private var leftBitmap: Bitmap
    private var rightBitmap: Bitmap
    private var thumbWidth: Int = 0
    /**
     * Integer half of thumbWidth. ACTION_DOWN doubles it back, so the grab zone reaches about one
     * thumb width on either side of a handle edge.
     */
    private var halfThumbWidth: Float = 0.toFloat()

    /**
     * Pixel x of the inner edge of each handle. A value of 0 means unset, and onDraw replaces it
     * with minRangeL or maxRangeR.
     */
    var rangeLeft: Int = 0
    var rangeRight: Int = 0
    /**
     * Pixel x of the marker's left edge. It is not stored as a time; getSeekPos and updateSeekPos
     * convert it.
     */
    @JvmField
    var seekPosition = 0
    /**
     * Set on ACTION_DOWN only when the touch lands strictly between the handles and misses both
     * grab zones. It lets MOVE and UP drag the marker, and it is reset on UP and CANCEL.
     */
    private var canSeek = false
    /**
     * onDraw and right-handle drags keep the marker's left edge at or below rangeRight -
     * markerWidth, so the whole marker stays inside the span.
     */
    private val markerWidth = dp2px(2f)
    private val minRangeWidth = dp2px(10f)

    companion object {
        @JvmField
        val TAG = "EDIT_VIDEO_" + "VideoRangeSeekBarView"

        @JvmField
        val TEXT_Y = dp2px(10f)

        @JvmField
        val TOP_MARGIN = dp2px(20f)
    }

    /**
     * When true, time t sits at the pixel for duration - t, so time runs from right to left.
     */
    private val rightToLeft: Boolean = context.resources.getBoolean(R.bool.is_right_to_left)

    /**
     * Only the scale changes. rangeLeft, rangeRight and seekPosition keep their pixels, so the
     * times they stand for change.
     */
    fun setDuration(duration: Long) {
        AppLogger.logInfo(TAG) { "setDuration: $duration" }
        this.duration = duration
    }

    fun setOnRangeSeekBarChangeListener(listener: OnRangeSeekBarChangeListener?) {
        rangeListener = listener
    }

    /**
     * While true, onTouchEvent passes every event to View's default handling.
     */
    fun setTouchDown(touchDown: Boolean) {
        this.touchDown = touchDown
    }

    /**
     * Milliseconds per pixel of the track left after padding and both handle strips. Example:
     * width 360, no padding, thumbWidth 45 gives a 270 px track; with duration 27000 ms, ratio is
     * 100 ms/px.
     */
    private val ratio: Double
        get() = (duration * 1f / (width - paddingLeft - paddingRight - thumbWidth * 2)).toDouble()

    /**
     * Subtracts thumbWidth because the track starts after the left strip. With the numbers above,
     * pixel 145 gives 100 × 100 = 10000 ms. Results are capped at duration, but a pixel left of
     * thumbWidth gives a negative time.
     */
    private fun pixelToTime(pos: Int): Long {
        return minOf(duration, ((pos - thumbWidth) * ratio).toLong())
    }

    fun updateSeekPos(time: Long) {
        // Inverse of pixelToTime. Left-to-right, time 10000 gives 10000 / 100 + 45 = 145.
        // Right-to-left with duration 27000, it gives 17000 / 100 + 45 = 215.
        seekPosition = ((if (rightToLeft) duration - time else time) / ratio).toInt() + thumbWidth
        if (L.debugEnabled) {
            AppLogger.logInfo(TAG) { "updateSeekPos: time: $time seekPosition: $seekPosition" }
        }
        // Clamps to the span without subtracting markerWidth; onDraw clamps the drawn marker
        // again.
        if (seekPosition < rangeLeft) {
            seekPosition = rangeLeft
        } else if (seekPosition > rangeRight) {
            seekPosition = rangeRight
        }
        invalidate()
    }

    /**
     * Unlike leftTime, this is not mirrored for right-to-left layouts; it is always the raw time
     * at the left handle.
     */
    val minSeekPos: Long
        get() = pixelToTime(rangeLeft).apply {
            if (L.debugEnabled) {
                AppLogger.logInfo(TAG) { "getMinSeekPos: $this rangeLeft: $rangeLeft" }
            }
        }

    val maxSeekPos: Long
        get() = pixelToTime(rangeRight).apply {
            if (L.debugEnabled) {
                AppLogger.logInfo(TAG) { "getMaxSeekPos: $this rangeRight: $rangeRight" }
            }
        }

    /**
     * Earliest time of the span. In a right-to-left layout that is the right handle: with duration
     * 27000, a right handle at the track end gives pixelToTime 27000, so leftTime is 0.
     */
    val leftTime: Long
        get() = if (rightToLeft) (duration - pixelToTime(rangeRight)) else pixelToTime(rangeLeft)
    val rightTime: Long
        get() = if (rightToLeft) (duration - pixelToTime(rangeLeft)) else pixelToTime(rangeRight)

    /**
     * Mirrors like leftTime, and logs on every call without checking L.debugEnabled.
     */
    fun getSeekPos(): Long {
        val pos = if (rightToLeft) {
            (duration - pixelToTime(seekPosition))
        } else {
            pixelToTime(seekPosition)
        }
        AppLogger.logInfo(TAG) { "getSeekPos: $pos seekPosition: $seekPosition" }
        return pos
    }

    val rangeL: Int
        get() = rangeLeft

    val rangeR: Int
        get() = rangeRight

    /**
     * Lowest left-handle position: the left handle bitmap, drawn just left of rangeLeft, must fit
     * after the padding.
     */
    val minRangeL: Int
        get() = paddingLeft + thumbWidth

    /**
     * Highest right-handle position, leaving room for the right bitmap, which is drawn starting at
     * rangeRight.
     */
    val maxRangeR: Int
        get() = width - paddingRight - thumbWidth

    /**
     * Keeps the handles apart by the larger of minRangeWidth and the truncated pixels per
     * millisecond. At ratio 100, 1 / ratio truncates to 0, so minRangeWidth applies; only a ratio
     * below 1 / minRangeWidth makes the second value win.
     */
    val minRangeR: Int
        get() {
            val ratioPosition = (1 / ratio).toInt()
            val realMinRange = if (ratioPosition < minRangeWidth) {
                minRangeWidth
            } else {
                ratioPosition
            }
            return rangeLeft + realMinRange
        }

    /**
     * Mirror of minRangeR: the left handle may go no further right than rangeRight minus the same
     * gap.
     */
    val maxRangeL: Int
        get() {
            val ratioPosition = (1 / ratio).toInt()
            val realMinRange = if (ratioPosition < minRangeWidth) {
                minRangeWidth
            } else {
                ratioPosition
            }
            return rangeRight - realMinRange
        }

    /**
     * Distance a finger on a handle must move from touchDownX before ACTION_MOVE starts dragging
     * when dragging is not already set.
     */
    private var touchSlop: Int = 0
    private var touchDown = false // 为 true 时不处理触摸事件
    private var touchDownX = 0f  // 手指按下时的x坐标
    private var dragging = false // 是否正在移动滑块

    /**
     * Chosen on ACTION_DOWN and cleared on ACTION_UP. handleTrackTouchEvent moves only the handle
     * named here.
     */
    private var pressedThumb: Thumb? = null // 当前按下的是左边还是右边滑块

    /**
     * Listeners are stored as this type, but onTouchEvent casts them to
     * VideoTrimmerView.TrimmerCallbackAdapter, so a listener of any other type throws
     * ClassCastException on touch.
     */
    interface OnRangeSeekBarChangeListener {
        fun onStateChanged(state: Int)
    }

    enum class Thumb {
        MIN, MAX
    }

    /**
     * Id of the pointer whose x drives handle and marker moves. ACTION_DOWN sets it before any
     * findPointerIndex lookup.
     */
    private var activePointerId = 255

    init {
        val thumbColor = context.resources.getColor(R.color.ff_ff8864)

        isFocusable = true
        isFocusableInTouchMode = true
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        leftBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.trim_progress_bar_left)
        rightBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.trim_progress_bar_right)

        // The scale factors come from leftBitmap, and rightBitmap is cut with leftBitmap's width
        // and height, so the right drawable must be at least as large as the left one.
        val oldWidth = leftBitmap.width
        val oldHeight = leftBitmap.height
        val newWidth = dp2px(15f)
        val newHeight = dp2px(50f)
        val scaleW = newWidth * 1.0f / oldWidth
        val scaleH = newHeight * 1.0f / oldHeight
        val scaleMatrix = Matrix().apply {
            this.postScale(scaleW, scaleH)
        }
        leftBitmap =
            Bitmap.createBitmap(leftBitmap, 0, 0, oldWidth, oldHeight, scaleMatrix, true)
        rightBitmap =
            Bitmap.createBitmap(
                rightBitmap,
                0,
                0,
                oldWidth,
                oldHeight,
                scaleMatrix,
                true
            )

        // Every pixel/time conversion and range limit uses this scaled width, not the drawable's
        // native width.
        thumbWidth = newWidth
        // shr 1 truncates, so a 45 px thumb gives 22, and the grab zone in ACTION_DOWN is 44 px.
        halfThumbWidth = (thumbWidth shr 1).toFloat()

        val maskColor = context.resources.getColor(R.color.shadow_color)
        maskPaint.apply {
            isAntiAlias = true
            color = maskColor
        }

        rangePaint.apply {
            style = Paint.Style.FILL
            color = thumbColor
        }

        thumbPaint.apply {
            style = Paint.Style.FILL
            color = context.resources.getColor(R.color.white)
        }

        // The later color assignment replaces the setARGB value, so all three labels draw in
        // thumbColor.
        leftTextPaint.apply {
            strokeWidth = 3f
            setARGB(255, 51, 51, 51)
            textSize = dp2px(10f).toFloat()
            isAntiAlias = true
            color = thumbColor
            textAlign = Paint.Align.LEFT
        }

        centerTextPaint.apply {
            strokeWidth = 3f
            setARGB(255, 51, 51, 51)
            textSize = dp2px(14f).toFloat()
            isAntiAlias = true
            color = thumbColor
            textAlign = Paint.Align.LEFT
        }

        rightTextPaint.apply {
            strokeWidth = 3f
            setARGB(255, 51, 51, 51)
            textSize = dp2px(10f).toFloat()
            isAntiAlias = true
            color = thumbColor
            textAlign = Paint.Align.RIGHT
        }

        // The view has no size yet, so with zero padding both values end up 0. onDraw treats that
        // as unset.
        rangeLeft = paddingLeft
        rangeRight = width - paddingRight
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val viewW = width * 1f

        // Fills unset edges lazily, once width is known.
        if (rangeRight == 0) rangeRight = maxRangeR
        if (rangeLeft == 0) rangeLeft = minRangeL

        if (L.debugEnabled) {
            AppLogger.logInfo(TAG) { "onDraw: viewW: $viewW rangeLeft: $rangeLeft rangeRight: $rangeRight" }
        }
        // 画不可操作部分
        val topMargin = TOP_MARGIN
        // Shades everything outside the span, from the view's edges to the handle edges, at handle
        // height below TOP_MARGIN.
        val leftRect = Rect(0, topMargin, rangeLeft, topMargin + leftBitmap.height)
        val rightRect = Rect(rangeRight, topMargin, viewW.toInt(), topMargin + leftBitmap.height)
        canvas.drawRect(leftRect, maskPaint)
        debugInfo { "onDraw: leftRect: $leftRect" }
        canvas.drawRect(rightRect, maskPaint)
        debugInfo { "onDraw: rightRect: $rightRect" }

        // 画上下两条控制线
        val rangeTop: Float = topMargin * 1f
        // 4 dp bars mark the span: one at TOP_MARGIN, the other flush with the view's bottom.
        val upTop = 0 * 1f + rangeTop
        val upBottom = upTop + dp2px(4f)
        canvas.drawRect(rangeLeft * 1f, upTop, rangeRight * 1f, upBottom, rangePaint)
        debugInfo { "onDraw: upTop: $upTop upBottom: $upBottom" }

        val downBottom: Float = height * 1f
        val downTop: Float = downBottom - dp2px(4f)
        canvas.drawRect(rangeLeft * 1f, downTop, rangeRight * 1f, downBottom, rangePaint)
        debugInfo { "onDraw: downTop: $downTop downBottom: $downBottom" }

        // 画左右两个拖动的按钮
        canvas.drawBitmap(leftBitmap, (rangeLeft - thumbWidth) * 1f, topMargin * 1f, bitmapPaint)
        canvas.drawBitmap(rightBitmap, rangeRight * 1f, topMargin * 1f, bitmapPaint)

        // Clamps a local copy only, so the stored seekPosition is not changed by drawing. The
        // marker is drawn 5 dp past the top bar and 5 dp past the view's height.
        var seekPos = this.seekPosition
        if (seekPos < rangeLeft) {
            seekPos = rangeLeft
        }
        if (seekPos > rangeRight - markerWidth) {
            seekPos = rangeRight - markerWidth
        }
        val markRect = Rect(
            seekPos,
            upTop.toInt() - dp2px(5f),
            seekPos + markerWidth,
            height + dp2px(5f)
        )
        if (L.debugEnabled) {
            AppLogger.logInfo(TAG) { "onDraw: markRect: $markRect" }
        }
        canvas.drawRect(markRect, thumbPaint)

        // 画左右两个字
        val leftTime = leftTime
        val rightTime = rightTime
        // In a right-to-left layout the left label shows rightTime, because that end of the span
        // is on the left.
        val leftStr = DurationFormat.format(if (rightToLeft) rightTime else leftTime)
        val rightStr = DurationFormat.format(if (rightToLeft) leftTime else rightTime)
        // Length in whole seconds: for times 12500 and 3400, 12 - 3 = 9, shown as 9000 ms. abs
        // keeps the result positive whichever end is larger.
        val centerStr = DurationFormat.format(Math.abs(rightTime / 1000L - leftTime / 1000L) * 1000L)
        val mid = viewW / 2
        val textY = TEXT_Y * 1f
        canvas.drawText(centerStr, mid, textY, centerTextPaint)            // 中间
        canvas.drawText(leftStr, 0f, textY, leftTextPaint)                 // 左边
        canvas.drawText(rightStr, width * 1f, textY, rightTextPaint)             // 右边

    }

    /**
     * Falls back to 300 × 120 px only for UNSPECIFIED specs; EXACTLY and AT_MOST both take the
     * full size given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            width = 300
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec)
        }

        val height: Int
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            height = 120
        } else {
            height = View.MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(width, height)
    }

    /**
     * The cast throws if the state was not a Bundle produced by onSaveInstanceState.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle
        val superState = bundle.getParcelable<Parcelable>("SUPER")
        super.onRestoreInstanceState(superState)
    }

    /**
     * Stores only the superclass state under "SUPER"; the range and marker positions are not
     * saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("SUPER", super.onSaveInstanceState())
        return bundle
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (touchDown) {
            return super.onTouchEvent(ev)
        }

        // Any multi-touch event goes to default handling before the action switch.
        if (ev.pointerCount > 1) {
            debugInfo { "onTouchEvent more than on pointer,count: ${ev.pointerCount}" }
            return super.onTouchEvent(ev)
        }

        // Returning false leaves the event unconsumed while the view is disabled.
        if (!isEnabled) {
            return false
        }

        when (ev.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_POINTER_DOWN -> {
                debugInfo { "onTouchEvent:action pointer down" }
                val index = ev.pointerCount - 1

                touchDownX = ev.getX(index)
                activePointerId = ev.getPointerId(index)
                invalidate()
            }

            MotionEvent.ACTION_POINTER_UP -> {

                debugInfo { "onTouchEvent:action pointer up" }
                // The infix and and shr are applied left to right, giving (action and mask) shr
                // shift: the index of the pointer that went up.
                val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId = ev.getPointerId(pointerIndex).toInt()

                if (pointerId == activePointerId) {
                    val newPointerIndex: Int
                    if (pointerIndex == 0) {
                        newPointerIndex = 1
                    } else {
                        newPointerIndex = 0
                    }
                    touchDownX = ev.getX(newPointerIndex)
                    activePointerId = ev.getPointerId(newPointerIndex).toInt()
                }
                invalidate()
            }

            MotionEvent.ACTION_DOWN -> {
                debugInfo { "onTouchEvent:action down" }
                activePointerId = ev.getPointerId(ev.pointerCount - 1)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    return true
                }

                val x = ev.getX(pointerIndex)

                touchDownX = x
                var isMinBound: Boolean
                var isMaxBound: Boolean

                // Both checks use the same distance. When the handles are close enough for both to
                // match, the left handle wins.
                isMinBound = Math.abs(x - rangeLeft) <= halfThumbWidth * 2.0

                isMaxBound = Math.abs(x - rangeRight) <= halfThumbWidth * 2.0

                pressedThumb = if (isMinBound) {
                    Thumb.MIN
                } else if (isMaxBound) {
                    Thumb.MAX
                } else {
                    null
                }
                if (pressedThumb != null) {
                    isPressed = true
                    dragging = true
                    // Runs once right away, so the grabbed handle jumps to the finger on
                    // touch-down.
                    handleTrackTouchEvent(ev)
                    // Keeps a parent such as a scroll container from taking the later MOVE and UP
                    // events during the drag.
                    parent?.requestDisallowInterceptTouchEvent(true) // 让上一层不要拦截事件
                    rangeListener?.let {
                        (it as VideoTrimmerView.TrimmerCallbackAdapter).onTouchAction(MotionEvent.ACTION_DOWN) // 事件通知出去
                    }
                } else {
                    // A tap that misses the handles moves the marker straight to the finger, but
                    // only strictly inside the span; otherwise the event goes to default handling.
                    var seekX: Float = touchDownX
                    if (L.debugEnabled) {
                        AppLogger.logInfo(TAG) { "onTouchEvent: touchDownX: $seekX rangeLeft: $rangeLeft rangeRight: $rangeRight" }
                    }
                    var canSeek: Boolean = seekX > rangeLeft && seekX < rangeRight
                    this.canSeek = canSeek

                    val seekPosition: Float
                    if (canSeek) {
                        debugInfo { "onTouchEvent: canSeek: $canSeek" }

                        seekPosition = seekX

                        this@VideoRangeSeekBarView.seekPosition = seekPosition.toInt()
                        invalidate()
                    } else {
                        super.onTouchEvent(ev)
                    }
                }
            }

            // dragging and canSeek are reset so the next gesture starts clean.
            MotionEvent.ACTION_CANCEL -> {
                debugInfo { "onTouchEvent:action cancel" }

                if (dragging) {
                    dragging = false
                    isPressed = false
                }
                invalidate()
                canSeek = false
            }

            MotionEvent.ACTION_UP -> {
                debugInfo { "onTouchEvent:action up" }

                // Three cases: a handle drag gets its last move; a marker drag takes the clamped
                // finger x; otherwise the finger x is applied to pressedThumb, if there is one.
                if (dragging) {
                    handleTrackTouchEvent(ev)

                    dragging = false
                    isPressed = false
                } else if (canSeek) {
                    val pointerIndex = ev.findPointerIndex(activePointerId)
                    if (pointerIndex == -1) {
                        return false
                    }

                    val x = ev.getX(pointerIndex).toInt()

                    seekPosition = when {
                        x < rangeLeft -> rangeLeft
                        x > rangeRight -> rangeRight
                        else -> x
                    }
                    debugInfo { "onTouchEvent: action up startSeek: $seekPosition" }
                } else {
                    this.dragging = true
                    handleTrackTouchEvent(ev)
                    this.dragging = false
                }

                invalidate()
                // The listener is told about every UP, whichever branch ran.
                rangeListener?.let {
                    (it as VideoTrimmerView.TrimmerCallbackAdapter).onTouchAction(MotionEvent.ACTION_UP) // 事件通知出去
                }
                pressedThumb = null
                canSeek = false
            }

            MotionEvent.ACTION_MOVE -> {
                debugInfo { "onTouchEvent:action move" }

                // When a handle is held but dragging is not set, no handle move happens until the
                // finger passes touchSlop. A held marker follows the finger, clamped to the span.
                if (pressedThumb != null) {
                    if (dragging) {
                        handleTrackTouchEvent(ev)
                    } else {
                        val pointerIndex = ev.findPointerIndex(activePointerId)
                        if (pointerIndex == -1) {
                            return false
                        }

                        val x = ev.getX(pointerIndex)

                        if (Math.abs(x - touchDownX) > touchSlop) {
                            isPressed = true
                            invalidate()
                            dragging = true
                            handleTrackTouchEvent(ev)
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                } else if (canSeek) {
                    val pointerIndex = ev.findPointerIndex(activePointerId)
                    if (pointerIndex == -1) {
                        return false
                    }

                    val x = ev.getX(pointerIndex).toInt()

                    seekPosition = when {
                        x < rangeLeft -> rangeLeft
                        x > rangeRight -> rangeRight
                        else -> x
                    }
                    invalidate()
                }
                // The listener gets every MOVE, even when nothing moved.
                rangeListener?.let {
                    (it as VideoTrimmerView.TrimmerCallbackAdapter).onTouchAction(MotionEvent.ACTION_MOVE) // 事件通知出去
                }
            }
        }

        // Every other event that reaches the switch is consumed.
        return true
    }

    /**
     * Moves the pressed handle to the active pointer's x, clamped between its outer limit and the
     * minimum gap from the other handle. It does nothing for multi-touch, for a missing pointer,
     * or when no handle is pressed.
     */
    private fun handleTrackTouchEvent(ev: MotionEvent) {
        if (ev.pointerCount > 1) return
        // Logs at error level on every call, without any debug check.
        Log.e(TAG, "trackTouchEvent: ${ev.action} x: ${ev.x}")
        val pointerIndex = ev.findPointerIndex(activePointerId)
        if (pointerIndex == -1) {
            return
        }
        // If the x cannot be read, the handle stays where it was.
        val x = try {
            ev.getX(pointerIndex)
        } catch (e: Exception) {
            return
        }

        when (pressedThumb) {
            Thumb.MIN -> {
                // Caps at maxRangeL first, then raises to minRangeL, so the outer limit wins if
                // the two cross. Example: rangeRight 300 and a gap of 30 give maxRangeL 270, so x
                // 290 moves rangeLeft to 270.
                val leftX = if (x > maxRangeL) maxRangeL.toFloat() else x
                rangeLeft = if (leftX < minRangeL) minRangeL else leftX.toInt()

                // The marker is pushed right so it never sits left of the span.
                if (seekPosition < rangeLeft) {
                    seekPosition = rangeLeft
                }
                invalidate()
            }
            Thumb.MAX -> {
                // Mirror of the left case: at least minRangeR, at most maxRangeR, and the marker
                // is pulled back to rangeRight - markerWidth.
                val rightX = if (x < minRangeR) minRangeR.toFloat() else x
                rangeRight = if (rightX > maxRangeR) maxRangeR else rightX.toInt()

                if (seekPosition > rangeRight - markerWidth) {
                    seekPosition = rangeRight - markerWidth
                }
                invalidate()
            }
            null -> {
            }
        }
    }
}
