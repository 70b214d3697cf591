/*
 * Manages the floating overlay windows of the screen recorder as a set of window states
 * (collapsed, expanded, styled, plain and tip) that take turns in a shared FloatWindowContainer,
 * one current window per container. activate() deactivates the container's current window, copies
 * its position when both windows are positioned ones, then attachView swaps this window's view
 * into the container's mediator view and adds that view to the window manager if needed. The
 * companion receives configuration broadcasts and re-places windows when the orientation really
 * changes, keeping separate saved coordinates per container for each orientation. Collapsed
 * windows follow drags and animate to the nearest screen edge. Expanded windows collapse after a
 * delay through Handler-posted actions, and the record status kept in the companion drives
 * blinking in every window.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.os.VibrationEffect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.synerix.android.recorder.base.RRemoteConfigUtil

import analytics.EventTracker
import appcontext.ApplicationProvider
import app.binding.IconImageBindingBase
import app.recorder.ScreenRecorder
import settings.AppSettings
import events.ActionChannels

import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainer
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainerRunnable
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainerTouchListener
import com.synerix.android.lib.recorder.ui.controller.floating.util.AnchorAnimator
import com.synerix.android.lib.recorder.ui.controller.floating.util.DragHelper
import com.synerix.android.lib.recorder.ui.controller.floating.view.CountdownWinView
import com.synerix.android.lib.recorder.ui.controller.floating.view.CtrlCollapseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.view.CtrlExpandWinView
import com.synerix.android.lib.recorder.ui.controller.floating.view.RecordCollapseWinView
import com.synerix.android.lib.recorder.ui.controller.floating.view.RecordExpandWinView
import com.synerix.android.lib.recorder.ui.controller.floating.view.AppTipWinView
import com.synerix.android.lib.recorder.ui.glance.GlanceStateHolder
import com.synerix.android.lib.recorder.ui.other.MuteTipsActivity
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.lib.recorder.util.getSimpleClassName
import com.synerix.android.lib.recorder.util.getStatusBarHeight
import com.synerix.android.lib.recorder.util.getVibrator
import com.synerix.android.lib.recorder.util.toStateCode
import com.synerix.android.lib.recorder.util.updateRealMetrics
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.Locale

import kotlin.math.abs

import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Base of every overlay state. winParams.layoutParams x/y is the window's on-screen position and
 * is read and written directly by the subclasses; the container defaults to the shared
 * mainContainer and the view may stay null.
 */
abstract class FloatWin(
    val context: Context = ApplicationProvider.getApplication(),
    val container: FloatWindowContainer = mainContainer,
    var view: IFloatView? = null,
    val winParams: WinParams
) {

    /**
     * The companion is both the shared state for all windows and the receiver for configuration
     * broadcasts, so its fields are global to every FloatWin.
     */
    companion object : BroadcastReceiver() {

        /**
         * Last orientation handled by onReceive. It starts at 0, which matches neither
         * Configuration.ORIENTATION_PORTRAIT nor ORIENTATION_LANDSCAPE, so the first configuration
         * broadcast always counts as a change.
         */
        var orientation = 0

        var inited = false

        /**
         * Container shared by the recorder windows (collapsed, expanded, MainWin), built once from
         * the application context.
         */
        @SuppressLint("StaticFieldLeak")
        val mainContainer = FloatWindowContainer(ApplicationProvider.getApplication(), true)

        /**
         * Built lazily on first access, which happens at the latest when BrushWin is initialised
         * or when onReceive re-places the brush window.
         */
        val brushContainer: FloatWindowContainer by lazy(FloatWinCompanionBrushContainerClosure)

        /**
         * Single record status for all windows; updateRecordStatus writes it and checkBlink reads
         * it, so a window that was not showing picks up a change on its next attachView.
         */
        var recordStatus = RecordWinStatus.None

        /**
         * Computed once on first use and then reused; applyChangedOrientation uses it as the left
         * x of the recorder window in landscape when notchMode is 1.
         */
        val systemStatusBarOffset: Int by lazy(FloatWinCompanionSystemStatusBarOffsetClosure2)

        /**
         * Re-places the container's current window after orientation has already been updated. The
         * coordinates being left are saved in one pair of container fields and the window takes
         * the other pair, so each orientation remembers its own spot. A pair of -1 values means
         * nothing is saved yet and a default per WIN_TYPE is used. It must run after the collapsed
         * window has been activated, because it works on fwContainer.currentWin.
         */
        fun applyChangedOrientation(type: WIN_TYPE, fwContainer: FloatWindowContainer) {

            val fw = fwContainer.currentWin
            val layoutParams = fw.winParams.layoutParams
            val localCtx = fw.context

            // New orientation is landscape: the current position is stored in lightX/lightY and
            // the window is restored from portraitX/portraitY.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fwContainer.lightX = layoutParams.x
                fwContainer.lightY = layoutParams.y

                val portraitX = fwContainer.portraitX
                // Both portrait coordinates are -1, meaning no saved position, so a default
                // placement is computed from the screen size of the new orientation.
                if (portraitX == -1 && fwContainer.portraitY == -1) {
                    when (type) {
                        WIN_TYPE.RECORDER -> {
                            // Recorder default is the bottom-left corner, pushed right by the
                            // status bar offset when notchMode is 1. For example, with a screen
                            // height of 1080 and fwHeight 150, y becomes 930.
                            layoutParams.x = if (AppSettings.notchMode == 1) {
                                systemStatusBarOffset
                            } else {
                                0
                            }
                            //  居于底部
                            layoutParams.y = getScreenHeight(localCtx) - fwHeight
                        }
                        // Brush default in landscape is the bottom-right corner, one mainFwBtnSize
                        // in from the right edge.
                        WIN_TYPE.BRUSH -> {
                            layoutParams.x = getScreenWidth(localCtx) - mainFwBtnSize
                            layoutParams.y = getScreenHeight(localCtx) - fwHeight
                        }
                        else -> AppLogger.logError("recorder") { "illegal type :" + type.name }
                    }
                } else {
                    // A saved pair exists, so it is used as is, without clamping to the new screen
                    // size.
                    layoutParams.x = portraitX
                    layoutParams.y = fwContainer.portraitY
                }
            } else {
                // New orientation is anything other than landscape: the current position goes into
                // portraitX/portraitY and lightX/lightY is restored.
                fwContainer.portraitX = layoutParams.x
                fwContainer.portraitY = layoutParams.y

                val lightX = fwContainer.lightX
                // No saved landscape-side position: the recorder window goes to the right edge at
                // initWinY and the brush window to the left edge at initWinY.
                if (lightX == -1 && fwContainer.lightY == -1) {
                    when (type) {
                        WIN_TYPE.RECORDER -> {
                            layoutParams.x = getScreenWidth(localCtx) - mainFwBtnSize
                            layoutParams.y = initWinY
                        }
                        WIN_TYPE.BRUSH -> {
                            layoutParams.x = 0
                            layoutParams.y = initWinY
                        }
                        else -> AppLogger.logError("recorder") { "illegal type :" + type.name }
                    }
                } else {
                    layoutParams.x = lightX
                    layoutParams.y = fwContainer.lightY
                }

            }
            // A StyledWin only has its layoutParams updated here. Other windows are moved at once
            // with fixWinPos and then get their timers and views refreshed.
            if (fw !is StyledWin) {
                fwContainer.fixWinPos(layoutParams.x, layoutParams.y)
                val collapsedWin = fw as? CollapsedWin
                // cancelAction with true removes the pending auto-minimize and posts it again,
                // restarting its full delay after the move.
                if (collapsedWin != null && collapsedWin.container.isWinShown(collapsedWin)) {
                    collapsedWin.cancelAction(
                        collapsedWin.autoMinimizeAction,
                        true
                    )
                }
                // Only ExpandedWin overrides onRefresh, where it restarts the auto-collapse timer
                // in the same way.
                fw.onRefresh()

                (fw.view as? AnimatableWin)?.animateExpand(false) {
                    (fw as? CollapsedWin)?.unmarkMinimized()
                }

            }

        }

        /**
         * Only ACTION_CONFIGURATION_CHANGED broadcasts with an actual orientation change get past
         * the early returns; other configuration changes such as locale leave the windows alone.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            if (intent?.action == Intent.ACTION_CONFIGURATION_CHANGED) {
                val newOrientation = getOrientation(context)

                if (newOrientation == orientation) {
                    return
                }

                // Metrics are refreshed before any screen width or height is read, so the
                // placement below uses the new orientation's dimensions.
                updateRealMetrics(context)
                if (AppLogger.isLoggable(Log.VERBOSE)) {
                    val msg = "onReceive.ACTION_CONFIGURATION_CHANGED: $newOrientation"
                    Log.v("recorder", msg)
                    if (AppLogger.debugEnabled) {
                        L.v("recorder", msg)
                    }
                }

                orientation = newOrientation
                // DragHelper.rotation is set only when switching to portrait; a switch to
                // landscape leaves it unchanged.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    DragHelper.rotation = 1
                }

                // An expanded window is first swapped for its collapsed counterpart, and only then
                // placed, because activate() changes currentWin and applyChangedOrientation moves
                // whatever currentWin is. Plain, tip and other windows are not moved.
                mainContainer.apply {
                    when (currentWin) {
                        is CtrlExpandedWin -> {
                            CtrlCollapsedWin.activate()
                            applyChangedOrientation(WIN_TYPE.RECORDER, this)
                        }
                        is RecordExpandedWin -> {
                            RecordCollapsedWin.activate()
                            applyChangedOrientation(WIN_TYPE.RECORDER, this)
                        }
                        is CollapsedWin, is StyledWin -> {
                            applyChangedOrientation(WIN_TYPE.RECORDER, this)
                        }
                        else -> {

                        }
                    }
                }

                // The brush container is handled only while the brush is showing or BrushWin is
                // active, so its lazy container is not created just for rotation.
                if (ActionChannels.brushShowing.value == true || BrushWin.active) {
                    applyChangedOrientation(WIN_TYPE.BRUSH, brushContainer)
                }

            }
        }
    }

    val winTag = "FLOATWIN_FloatWin"

    /**
     * Hook run after a rotation move; in this file only ExpandedWin gives it a body.
     */
    open fun onRefresh() {}

    /**
     * Handler that postAction and cancelAction use to queue and remove the delayed window actions.
     */
    private val mainHandler: Handler by lazy(FloatWinMainHandlerClosure2)

    /**
     * Last state code pushed to the view. -1 is the start value and deactivate writes -2; since
     * syncChronometerState skips equal values, this lets the next attach push the record state to
     * the view again, as long as that code differs from -2.
     */
    var chronometerState: Int = -1

    /**
     * Set by ExpandedWin.applyActionListener to start a collapse, and reset to null by every
     * collapse path so it cannot start a second one.
     */
    var actionListener: (() -> Unit)? = null

    /**
     * Makes this window the container's current one. The early return covers a second call on a
     * window that is already current and shown; a current but hidden window still gets reattached
     * without being deactivated.
     */
    open fun activate() {
        val currFw = container.currentWin
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = getSimpleClassName(this) + ".active, currWin: " + getSimpleClassName(currFw)
            Log.d(winTag, msg)
            if (AppLogger.debugEnabled) {
                L.d(winTag, msg)
            }
        }

        if (currFw == this && container.isWinShown(this)) {
            //目标window已经处于激活状态
            return
        }

        if (currFw != this) {

            //非自身时才停用currFw
            currFw.deactivate()
        }
        // Position is copied only between positioned windows, so swapping collapsed and expanded
        // keeps the spot; plain, tip and close windows keep their own layoutParams. The copy runs
        // after currFw.deactivate(), so an expanded window has already removed its expandOffset.
        if (this !is PlainWin && this !is AppTipWin && this !is CloseFloatWin
            && currFw !is PlainWin && currFw !is AppTipWin && currFw !is CloseFloatWin
        ) {
            //复用currFw的坐标
            winParams.layoutParams.x = currFw.winParams.layoutParams.x
            winParams.layoutParams.y = currFw.winParams.layoutParams.y
        }
        // activate always passes true, so every ExpandedWin activation starts its auto-collapse
        // timer.
        attachView(true)

        applyActionListener()
    }

    /**
     * Builds the view with onBtnClicked as its click callback; the collapse paths call
     * createView(null) instead.
     */
    open fun applyActionListener() {
        view?.createView(this::onBtnClicked)
    }

    /**
     * Receives the id of the clicked button; the base class does nothing with it.
     */
    open fun onBtnClicked(btnId: Int) {

    }

    /**
     * Stops blinking and marks the chronometer as -2. Subclasses call this first and cancel their
     * own timers after it, which also undoes anything onBlinkStop posted.
     */
    open fun deactivate() {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = getSimpleClassName(this) + ".inactive"
            Log.d(winTag, msg)
            if (AppLogger.debugEnabled) {
                L.d(winTag, msg)
            }
        }
        onBlinkStop()
        syncChronometerState(-2)
    }

    /**
     * Puts this window's content into the container. A StyledWin removes all overlay views instead
     * of adding any. Other windows need a non-null root view; without one nothing is attached and
     * currentWin is not changed. The base ignores performAutoCollapseAction, which only
     * ExpandedWin reads. The chronometer and blink state are synced on every path afterwards.
     */
    open fun attachView(performAutoCollapseAction: Boolean) {
        val localContainer = container

        val handlerRunnable = localContainer.runnable

        val avoidException = this is StyledWin

        val windowManager = localContainer.windowManager

        // A StyledWin shows nothing through the mediator, so the extra view and the mediator are
        // taken out of the window manager and the extra view's click listener is cleared.
        if (avoidException) {
            //移除当前view时，先remove mediatorView的子view，再remove无子view的mediatorView本身
            if (localContainer.mediatorView.childCount > 0) {
                localContainer.mediatorView.removeAllViews()
            }
            val extraView = localContainer.extraView
            if (extraView != null && extraView.parent != null) {
                windowManager.removeViewImmediate(extraView)
            }
            if (localContainer.mediatorView.parent != null) {
                windowManager.removeViewImmediate(localContainer.mediatorView)
            }

            //更新当前操作对象
            localContainer.currentWin = this

            localContainer.extraView?.setOnClickListener(null)
        } else {
            view?.view?.let { rootView ->
                //更新当前操作对象
                localContainer.currentWin = this

                // At most two attempts are made: the first IllegalStateException swaps in a fresh
                // mediator and retries, and a second one is recorded and gives up.
                var retry = true
                while (true) {
                    try {
                        localContainer.mediatorView.run {
                            // When content is replaced, the mediator and extra view are hidden
                            // during the swap; they are made visible again only on the first
                            // addView path below.
                            if (childCount > 0) {
                                removeAllViews()
                                visibility = View.INVISIBLE
                                localContainer.extraView?.visibility = View.INVISIBLE
                            }

                            //设置当前view
                            addView(rootView)

                            // The global layout listener is registered only for CtrlExpandedWin,
                            // and the catch block removes it again from the old mediator before
                            // that mediator is replaced.
                            if (localContainer.currentWin is CtrlExpandedWin) {
                                viewTreeObserver?.addOnGlobalLayoutListener(handlerRunnable)
                            }

                            localContainer.onContentAdded()

                            // A mediator without a parent is not in the window manager yet, so it
                            // is added with this window's layoutParams; an attached mediator is
                            // updated and gets a runnable posted to run after the change.
                            if (parent == null) {
                                localContainer.beforeAttach()

                                windowManager.addView(this, localContainer.currentWin.winParams.layoutParams)

                                visibility = View.VISIBLE
                                localContainer.extraView?.visibility = View.VISIBLE
                            } else {
                                localContainer.updateAttached()
                                post(FloatWindowContainerRunnable(this, localContainer))
                            }

                        }

                        break
                    } catch (e: IllegalStateException) {
                        if (retry) {
                            val mediatorView = localContainer.mediatorView
                            if (mediatorView.childCount > 0) {
                                mediatorView.removeAllViews()
                            }
                            if (localContainer.currentWin is CtrlExpandedWin) {
                                localContainer.mediatorView.viewTreeObserver?.removeOnGlobalLayoutListener(
                                    handlerRunnable
                                )
                            }
                            localContainer.mediatorView = FrameLayout(localContainer.context).apply {
                                setOnTouchListener(FloatWindowContainerTouchListener(localContainer))
                            }
                            retry = false
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            break
                        }
                    } catch (t: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                        break
                    }
                }
            }
        }

        syncChronometerWithRecordState()

        checkBlink()
    }

    /**
     * Removing before posting means a repeat post restarts the delay rather than adding a second
     * run. For example, an action with delayMillis 3000 posted at t=0 and again at t=1000 runs
     * once, at t=4000.
     */
    fun postAction(action: DelayedRunnable) {
        mainHandler.run {
            removeCallbacks(action)
            postDelayed(action, action.delayMillis)
        }
    }

    /**
     * Always removes the pending action. With postImmediately true it does not run the action now
     * but posts it again with its full delay, so the call works as a timer restart.
     */
    fun cancelAction(futureAction: DelayedRunnable, postImmediately: Boolean) {
        mainHandler.run {
            removeCallbacks(futureAction)
            if (postImmediately) {
                postAction(futureAction)
            }
        }
    }

    /**
     * Pushes the code for ScreenRecorder.recordState to the view, which does nothing when it
     * equals chronometerState.
     */
    fun syncChronometerWithRecordState() {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = getSimpleClassName(this) + ".syncChronometerWithRecordState "
            Log.d(winTag, msg)
            if (AppLogger.debugEnabled) {
                L.d(winTag, msg)
            }
        }
        syncChronometerState(toStateCode(ScreenRecorder.recordState))
    }

    /**
     * Blink hooks called by checkBlink and deactivate; only RecordCollapsedWin gives them a body
     * in this file.
     */
    open fun onBlinkStart() {}
    open fun onBlinkStop() {}

    /**
     * True only for ExpandedWin and its subclasses.
     */
    open val isExpandedWin = false

    /**
     * Repeated values return early, so the view only sees changes. The view is told only if it
     * implements IntValueListener.
     */
    fun syncChronometerState(state: Int) {
        if (chronometerState == state) {
            return
        }
        chronometerState = state

        (view?.view as? IntValueListener)?.onIntChanged(state)

        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = getSimpleClassName(this) + ".syncChronometerState " +
                    "state: $state, currChronometerState: $chronometerState"
            Log.d(winTag, msg)
            if (AppLogger.debugEnabled) {
                L.d(winTag, msg)
            }
        }
    }

    /**
     * Updates the shared status but runs checkBlink only for the window it was called on.
     */
    fun updateRecordStatus(winStatus: RecordWinStatus) {
        if (recordStatus != winStatus) {
            recordStatus = winStatus
            checkBlink()
        }
    }

    fun checkBlink() {
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = getSimpleClassName(this) + ".checkBlink: " + recordStatus
            Log.d(winTag, msg)
            if (AppLogger.debugEnabled) {
                L.d(winTag, msg)
            }
        }

        // Only Paused starts blinking; every other status, None included, stops it.
        when (recordStatus) {
            RecordWinStatus.Paused -> {
                onBlinkStart()
            }
            else -> {
                onBlinkStop()
            }
        }

    }

    /**
     * Small draggable window that also listens to its own touch motion. It snaps to an edge after
     * a drag and minimizes itself after the autoMinimizeAction delay. The style defaults to
     * normalWinParams.
     */
    open class CollapsedWin @JvmOverloads constructor(
        container: FloatWindowContainer,
        style: WinParams = normalWinParams
    ) : FloatWin(container = container, winParams = style), TouchMotionListener {
        /**
         * True from drag start until drag end or touch up; minimize() reads it so a scheduled
         * minimize does not run during a drag.
         */
        var dragging = false
        /**
         * Set by performMinimize; cleared on every attach and by unmarkMinimized.
         */
        var minimized = false

        /**
         * True while the edge-snap animation runs; the click handlers of the subclasses ignore
         * taps while it is set.
         */
        var dragEnding = false

        /**
         * Created on first use and kept, so postAction and cancelAction always work on the same
         * runnable instance.
         */
        val autoMinimizeAction: DelayedRunnable by lazy {
            AutoMinimizeAction(this)
        }

        /**
         * A drag cancels the pending minimize without reposting it and animates the view back out
         * of its minimized look; minimized is cleared only when that animation ends.
         */
        override fun onDragStart(event: MotionEvent) {
            if (AppLogger.isLoggable(Log.DEBUG)) {
                Log.d(winTag, "CollapsedWin.onDragStart: ")
                if (AppLogger.debugEnabled) {
                    L.d(winTag, "CollapsedWin.onDragStart: ")
                }
            }
            dragging = true
            cancelAction(autoMinimizeAction, false)
            (view as? AnimatableWin)?.animateExpand(false) {
                unmarkMinimized()
            }
        }

        /**
         * Animates the window from its drop point to the nearest screen edge. The touch motion
         * listener is removed while the animation runs, so a new drag cannot fight it, and onEnd
         * puts the listener back and clears dragEnding.
         */
        override fun onDragEnd(x: Int, y: Int, action: Int) {
            if (AppLogger.isLoggable(Log.DEBUG)) {
                val msg = "CollapsedWin.onDragEnd: x: $x, y:$y"
                Log.d(winTag, msg)
                if (AppLogger.debugEnabled) {
                    L.d(winTag, msg)
                }
            }
            dragging = false
            if (!container.isWinShown(this)) {
                return
            }
            dragEnding = true

            (view as? MotionAwareWin)?.setOnTouchMotionListener(null)

            val onUpdate: (Int, Int) -> Unit = { newX, newY ->
                if (container.isWinShown(this)) {
                    container.fixWinPos(newX, newY)
                }
            }
            val onEnd: () -> Unit = {
                (view as? MotionAwareWin)?.setOnTouchMotionListener(this)
                dragEnding = false
            }

            // Visibility is checked again before the math; a hidden window gets onEnd straight
            // away so its listener and dragEnding are restored.
            if (!container.isWinShown(this)) {
                onEnd()
            } else {
                // 计算吸附到屏幕边缘所需的位移
                val distance = Point()
                // Edge codes as used below: 0 moves x to 0, 2 to the right edge, 1 moves y to the
                // top and 3 to the bottom. For edges 1 and 3 only x is clamped into the screen,
                // and for 0 and 2 only y.
                val anchorEdge = AnchorAnimator.findNearestEdge(this)
                val localCtx = context
                val screenWidth = getScreenWidth(localCtx)
                val screenHeight = getScreenHeight(localCtx)
                val measuredWidth = view?.view?.measuredWidth ?: 0
                val measuredHeight = view?.view?.measuredHeight ?: 0
                val layoutParams = winParams.layoutParams
                // For the top edge, the start y is shifted so the window stops below the status
                // bar area: in portrait 0.7 of the saved status bar offset, in landscape 0.4 of
                // the status bar height. For example, with base 80 in portrait the offset is 56,
                // so from y=300 distance.y is -244 and the window ends at y=56.
                val start = if (anchorEdge == 1) {
                    val base: Float
                    val ratio: Float
                    if (getOrientation(localCtx) == Configuration.ORIENTATION_PORTRAIT) {
                        base = AppPrefs.getSystemPortraitStatusBarOffset(0).toFloat()
                        ratio = 0.7F
                    } else {
                        base = getStatusBarHeight(localCtx).toFloat()
                        ratio = 0.4F
                    }
                    val offset = (base * ratio).toInt()
                    Point(layoutParams.x, layoutParams.y - offset)
                } else if (anchorEdge == 0
                    && getOrientation(localCtx) == Configuration.ORIENTATION_LANDSCAPE
                    && AppSettings.notchMode == 1
                    && action == 1
                ) {
                    // In landscape with notchMode 1 and action 1, a left snap stops at the status
                    // bar offset rather than at 0. For example, from x=200 with an offset of 90,
                    // distance.x is -110 and the window ends at x=90.
                    Point(layoutParams.x - AppPrefs.getSystemPortraitStatusBarOffset(0), layoutParams.y)
                } else {
                    Point(layoutParams.x, layoutParams.y)
                }

                distance.x = when (anchorEdge) {
                    0 -> -start.x
                    2 -> screenWidth - start.x - measuredWidth
                    else -> {
                        // Edges 1 and 3 only pull x back inside the screen. For example, with
                        // width 1080, a 150-wide view at x=1000 overflows (1000+150 ≥ 1080), so
                        // distance.x is -70 and the window ends at x=930; a negative x moves to 0.
                        val startX = start.x
                        if (startX >= 0) {
                            if (startX + measuredWidth >= screenWidth) {
                                screenWidth - startX - measuredWidth
                            } else {
                                0
                            }
                        } else {
                            -startX
                        }
                    }
                }

                distance.y = when (anchorEdge) {
                    1 -> -start.y
                    3 -> screenHeight - start.y - measuredHeight
                    else -> {
                        // Edges 0 and 2 keep y unless the view sticks out above or below the
                        // screen, and then it is moved just inside, in the same way as x for the
                        // top and bottom edges.
                        val startY = start.y
                        if (startY < 0) {
                            -startY
                        } else if (startY + measuredHeight < screenHeight) {
                            0
                        } else {
                            screenHeight - startY - measuredHeight
                        }
                    }
                }

                // Duration scales with the larger axis distance: a share of the screen width times
                // 800 ms or a share of the height times 1200 ms. For example, distance.x of -540
                // on a 1080-wide screen gives -400, passed on as 400 ms through abs.
                val animWidth = getScreenWidth(localCtx)
                val animHeight = getScreenHeight(localCtx)
                // The animation starts from the real layoutParams position, not from the shifted
                // start point, and moves by distance, so the shifted targets computed above are
                // where it stops.
                val from = Point(winParams.layoutParams.x, winParams.layoutParams.y)
                val duration = if (abs(distance.x) > abs(distance.y)) {
                    (distance.x * 1.0F / animWidth * 800L).toInt()
                } else {
                    (distance.y * 1.0F / animHeight * 1200L).toInt()
                }
                // The start time comes from elapsedRealtime; onUpdate only moves the window while
                // it is still shown.
                AnchorAnimator.mainHandler.post(
                    AnchorAnimator.AnchorAnimRunnable(
                        this,
                        abs(duration),
                        from.x,
                        from.y,
                        distance,
                        from,
                        SystemClock.elapsedRealtime(),
                        onUpdate,
                        onEnd
                    )
                )
            }
        }

        /**
         * Follows the drag only while this window is shown in its container.
         */
        override fun onMove(x: Int, y: Int) {
            val localContainer = container
            if (!localContainer.isWinShown(this)) {
                return
            }
            localContainer.fixWinPos(x, y)
        }

        /**
         * Touch up without a full drag end still clears dragging, so a later minimize is not
         * blocked.
         */
        final override fun onTouchUp() {
            dragging = false
        }

        /**
         * The pending timer is cancelled, then the minimize waits for the view's running animation
         * and is dropped if a drag began meanwhile. A view that is not AnimatableWin is never
         * minimized here.
         */
        fun minimize() {
            cancelAction(autoMinimizeAction, false)

            (view as? AnimatableWin)?.runAfterAnimation {
                if (!dragging) {
                    performMinimize()
                }
            }
        }

        /**
         * Besides the click callback, the window registers itself for touch motion; onDragEnd
         * removes this registration during the snap and onEnd restores it.
         */
        final override fun applyActionListener() {
            super.applyActionListener()
            (view as? MotionAwareWin)?.setOnTouchMotionListener(this)
        }

        /**
         * In landscape, a window still at the initial (initWinX, initWinY) spot is moved to the
         * bottom at the portrait status bar offset. Every attach then clears minimized and
         * restarts the auto-minimize timer.
         */
        override fun attachView(performAutoCollapseAction: Boolean) {

            if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                val layoutParams = winParams.layoutParams
                if (layoutParams.x == initWinX && layoutParams.y == initWinY) {
                    layoutParams.x = AppPrefs.getSystemPortraitStatusBarOffset(0)
                    winParams.layoutParams.y = getScreenHeight(context) - fwHeight
                }
            }

            minimized = false

            super.attachView(performAutoCollapseAction)
            postAction(this.autoMinimizeAction)
        }

        /**
         * The base class only records the flag; RecordCollapsedWin adds its next step.
         */
        open fun performMinimize() {
            minimized = true
        }

        open fun unmarkMinimized() {
            minimized = false
        }

        /**
         * Cancelling after super.deactivate() also removes any minimize that onBlinkStop posted
         * during it.
         */
        override fun deactivate() {
            super.deactivate()
            cancelAction(this.autoMinimizeAction, false)
        }

    }

    /**
     * Countdown window object shown before recording starts, built with countdownWinParams.
     * activate does not copy positions to or from it.
     */
    @SuppressLint("StaticFieldLeak")
    object AppTipWin : FloatWin(winParams = countdownWinParams) {

        /**
         * Values stored by showTip on the object so they outlive that call.
         */
        var countdownSeconds = 0
        var attachedCallback: (() -> Unit)? = null
        var detachedCallback: (() -> Unit)? = null
        var countDownTextColor = Color.WHITE

        init {
            view = CountdownWinView(context)
        }

        /**
         * Activates CloseFloatWin before the base cleanup runs.
         */
        override fun deactivate() {
            CloseFloatWin.activate()
            super.deactivate()
        }

        /**
         * Auto-collapse is always off here. The countdown runnable is posted on the view, so it
         * waits for the view's message queue even if attaching is not finished.
         */
        override fun attachView(performAutoCollapseAction: Boolean) {
            super.attachView(false)
            view?.view?.post(CountdownRunnable())
        }

        /**
         * Stores the callbacks and seconds, then shows the countdown. The extra tip is shown when
         * the remote config JSON has show_tips true. Malformed JSON is recorded and counts as
         * false, and a missing key gives false through optBoolean. With a blank config the tip is
         * shown only when the default locale's language is zh.
         */
        fun showTip(seconds: Int, onStart: () -> Unit, onEnd: () -> Unit) {
            attachedCallback = onStart
            detachedCallback = onEnd
            countdownSeconds = seconds
            activate()
            val policyConfig = RRemoteConfigUtil.remoteConfig("record_policy_config")
            val showTips = if (!policyConfig.isBlank()) {
                try {
                    JSONObject(policyConfig).optBoolean("show_tips")
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    false
                }
            } else {
                Locale.getDefault().language == Locale("zh").language
            }
            if (showTips) {
                val tip = context.getString(R.string.vidma_policy_before_recording)
                val tipWin = AppTipFloatWin
                (tipWin.view?.view as? AppTipWinView)?.setTip(tip)
                tipWin.activate()
                // The tip text is set before AppTipFloatWin is activated. A coroutine is then
                // started on Main.immediate with a closure built from 2000L.
                GlobalScope.launch(Dispatchers.Main.immediate, block = AppTipFloatWinShowTipClosure(2000L))
            }
        }
    }

    /**
     * Collapsed window used while recording in mainContainer. After it minimizes, a second delayed
     * action, autoTinyFacadeAction, is scheduled unless recording is paused.
     */
    @SuppressLint("StaticFieldLeak")
    object RecordCollapsedWin : CollapsedWin(mainContainer) {

        /**
         * Created once and shared by every postAction and cancelAction call, so reposting restarts
         * it rather than stacking.
         */
        val autoTinyFacadeAction: AutoMinimizeFacadeAction by lazy(FloatWinRecordCollapsedWinAutoTinyFacadeActionClosure2)

        /**
         * Cleared on each attach and by unmarkMinimized; while true, onBlinkStop does not post the
         * tiny action again.
         */
        var autoTinyDone = false

        init {
            view = RecordCollapseWinView(context)
        }

        /**
         * A drag cancels both stages: the minimize (in super) and the tiny action.
         */
        override fun onDragStart(event: MotionEvent) {
            super.onDragStart(event)
            cancelAction(autoTinyFacadeAction, false)
        }

        /**
         * Taps during the snap animation are ignored; otherwise the expanded recording panel
         * opens.
         */
        override fun onBtnClicked(btnId: Int) {
            if (dragEnding) {
                return
            }
            RecordExpandedWin.activate()
        }

        /**
         * The event is chosen before super.attachView, because currentWin still holds the previous
         * window here and tells whether the panel was collapsed or this is the first show.
         */
        override fun attachView(performAutoCollapseAction: Boolean) {

            autoTinyDone = false

            if (container.currentWin == RecordExpandedWin) {
                EventTracker.logEvent("r_4_2popup_recording_packup")
            } else {
                EventTracker.logEvent("r_4_2popup_start")
            }

            super.attachView(performAutoCollapseAction)
        }

        /**
         * Paused state: the view is animated out with the current minimized flag, the
         * auto-minimize timer restarts and the view blinks.
         */
        override fun onBlinkStart() {

            (view as? AnimatableWin)?.animateExpand(minimized, FloatWinRecordCollapsedWinStartBlinkClosure)

            postAction(this.autoMinimizeAction)

            (view as? FloatWinControl)?.startBlink()
        }

        /**
         * Also runs from deactivate through the base class. While shown, a minimized window that
         * has not reached the tiny state gets the tiny action posted, and an unminimized one gets
         * the minimize timer restarted.
         */
        override fun onBlinkStop() {

            (view as? FloatWinControl)?.hide()

            if (container.isWinShown(this)) {
                if (minimized) {
                    if (!autoTinyDone) {
                        postAction(this.autoTinyFacadeAction)
                    }
                } else {
                    postAction(this.autoMinimizeAction)
                }

            }
        }

        /**
         * While paused no tiny action is scheduled, so the window stays at the minimized stage.
         */
        override fun performMinimize() {
            minimized = true
            if (ScreenRecorder.recordState != RecordState.Pause) {
                postAction(this.autoTinyFacadeAction)
                EventTracker.logEvent("r_4_2popup_recording_sideways")
            }
        }

        /**
         * Leaving the minimized state also resets the tiny stage and removes its pending action.
         */
        override fun unmarkMinimized() {
            minimized = false
            autoTinyDone = false
            cancelAction(this.autoTinyFacadeAction, false)
        }

        /**
         * Runs after super.deactivate(), so a tiny action posted by onBlinkStop during it is
         * removed again.
         */
        override fun deactivate() {
            super.deactivate()
            cancelAction(this.autoTinyFacadeAction, false)
        }

    }

    /**
     * Collapsed window used when not recording. Dragging it far enough shows a close target, and
     * dropping it inside that target closes the recorder overlay.
     */
    @SuppressLint("StaticFieldLeak")
    object CtrlCollapsedWin : CollapsedWin(mainContainer) {

        /**
         * closeTriggerActive becomes true once a drag has passed the threshold and the close
         * target is attached; inCloseArea holds the last hit test of the window position.
         */
        var closeTriggerActive = false
        var inCloseArea = false

        /**
         * Filled by CloseTriggerFloatWin.calcBounds once per drag, when the trigger turns active.
         */
        val closeArea = Rect()

        /**
         * Window position at drag start, used for the threshold in onMove.
         */
        val startPoint = Point()

        /**
         * Makes the icon hide and the "ready" event happen once per entry into the close area.
         */
        var iconHideDone = false

        init {
            view = CtrlCollapseWinView(context)
        }

        /**
         * The start position comes from the container's current window, which is this one while it
         * is being dragged.
         */
        override fun onDragStart(event: MotionEvent) {
            super.onDragStart(event)
            startPoint.set(
                container.currentWin.winParams.layoutParams.x,
                container.currentWin.winParams.layoutParams.y
            )
        }

        /**
         * Dropping inside the close area restores the icon, resets the position to the initial
         * spot, switches to MainWin and sets the float state to CLOSE. The trigger is dismissed in
         * either case, with the flag telling whether the drop was outside. The edge snap in super
         * runs afterwards.
         */
        override fun onDragEnd(x: Int, y: Int, action: Int) {
            if (closeTriggerActive) {
                closeTriggerActive = false
                if (inCloseArea) {
                    showIcon()
                    winParams.layoutParams.x = initWinX
                    winParams.layoutParams.y = initWinY
                    MainWin.activate()
                    FloatManager.floatState.value = RecordFwState.CLOSE
                    EventTracker.logEvent("r_4_5popup_delete")
                }
                CloseTriggerFloatWin.dismiss(!inCloseArea)
            }
            super.onDragEnd(x, y, action)
        }

        /**
         * Taps during the snap animation are ignored; otherwise the control panel opens.
         */
        override fun onBtnClicked(btnId: Int) {
            if (AppLogger.isLoggable(Log.DEBUG)) {
                Log.d(winTag, "CtrlCollapsedWin.onBtnClicked: ")
                if (AppLogger.debugEnabled) {
                    L.d(winTag, "CtrlCollapsedWin.onBtnClicked: ")
                }
            }
            if (dragEnding) {
                return
            }
            CtrlExpandedWin.activate()
        }

        /**
         * The trigger appears once the window has moved more than half of closeFwSize from the
         * start on either axis. For example, with closeFwSize 200, a 101 px move qualifies. The
         * hit test uses the window position passed in, not the finger position.
         */
        override fun onMove(x: Int, y: Int) {
            super.onMove(x, y)
            if (!closeTriggerActive) {
                if (abs(startPoint.x - x) > closeFwSize() / 2
                    || abs(startPoint.y - y) > closeFwSize() / 2
                ) {
                    CloseTriggerFloatWin.show()
                    // Only counts as active once the trigger's mirror view has a parent; otherwise
                    // the check repeats on the next move.
                    if (CloseTriggerFloatWin.mirrorView.parent != null) {
                        closeTriggerActive = true
                        CloseTriggerFloatWin.calcBounds(closeArea)
                        EventTracker.logEvent("r_4_4popup_drag")
                    }
                }
            }
            if (closeTriggerActive) {
                if (closeArea.contains(x, y)) {
                    if (!inCloseArea) {
                        inCloseArea = true
                        // Vibrates for 300 ms on entry, with VibrationEffect on API 26 and later
                        // and the older call below that; any failure is logged and the drag goes
                        // on.
                        kotlin.runCatching {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getVibrator(context).vibrate(VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE))
                            } else {
                                getVibrator(context).vibrate(300L)
                            }
                        }.onFailure {
                            AppLogger.logErrorWithThrowable(winTag, FloatWinCtrlCollapsedWinOnMoveClosure, it)
                        }
                        if (!iconHideDone) {
                            if (AppLogger.isLoggable(Log.DEBUG)) {
                                Log.d(winTag, "CtrlCollapsedWin.hideIcon: ")
                                if (AppLogger.debugEnabled) {
                                    L.d(winTag, "CtrlCollapsedWin.hideIcon: ")
                                }
                            }
                            CloseTriggerFloatWin.onEnterCloseArea("recorder_channel")
                            (view as? CtrlCollapseWinView)?.let { collapseView ->
                                (collapseView.binding as IconImageBindingBase).iconView.visibility = View.INVISIBLE
                                val viewTag = CtrlCollapseWinView.TAG
                                if (AppLogger.isLoggable(Log.DEBUG)) {
                                    Log.d(viewTag, "CtrlCollapseWinView.hideFwIcon: ")
                                    if (AppLogger.debugEnabled) {
                                        L.d(viewTag, "CtrlCollapseWinView.hideFwIcon: ")
                                    }
                                }
                            }
                            EventTracker.logEvent("r_4_5popup_delete_ready")
                            iconHideDone = true
                        }
                    }

                } else {
                    // Leaving the area restores the icon only if it was hidden on this entry.
                    inCloseArea = false
                    if (iconHideDone) {
                        showIcon()
                        iconHideDone = false
                    }
                }
            }
        }

        /**
         * Hides the icon in the close target's mirror view and shows the window's own icon again.
         */
        fun showIcon() {
            if (AppLogger.isLoggable(Log.DEBUG)) {
                Log.d(winTag, "CtrlCollapsedWin.showIcon: ")
                if (AppLogger.debugEnabled) {
                    L.d(winTag, "CtrlCollapsedWin.showIcon: ")
                }
            }
            CloseTriggerFloatWin.mirrorView.binding.iconView.visibility = View.GONE
            (view as? CtrlCollapseWinView)?.let { collapseView ->
                (collapseView.binding as IconImageBindingBase).iconView.visibility = View.VISIBLE
                val viewTag = CtrlCollapseWinView.TAG
                if (AppLogger.isLoggable(Log.DEBUG)) {
                    Log.d(viewTag, "CtrlCollapseWinView.showFwIcon: ")
                    if (AppLogger.debugEnabled) {
                        L.d(viewTag, "CtrlCollapseWinView.showFwIcon: ")
                    }
                }
            }
        }
    }

    /**
     * Expanded panel that collapses itself after the autoCollapseAction delay. When the panel
     * would run past the right screen edge, it is shifted left and laid out right to left.
     */
    abstract class ExpandedWin(container: FloatWindowContainer, style: WinParams) :
        FloatWin(container = container, winParams = style) {

        /**
         * Shift added to x for the right-to-left layout and removed in deactivate. For example,
         * with mainFwBtnSize 150 and fwWidth 600 it is -450, so x=930 becomes 480 and the panel's
         * right edge lines up with the button's at 1080.
         */
        var expandOffset = 0

        /**
         * Created once so the timer can be restarted and cancelled on the same instance.
         */
        val autoCollapseAction: DelayedRunnable by lazy {
            AutoCollapseAction(this)
        }

        /**
         * Drops the click and outside-touch handlers, then waits for layout and collapses with
         * minimize.
         */
        open fun doPerformAutoCollapse() {

            actionListener = null

            view?.createView(null)

            (view as? IFloatExpandView)?.runAfterLayout {
                collapseWin(true)
            }
        }

        /**
         * The flag asks the collapsed window to minimize at once as well.
         */
        abstract fun collapseWin(performAutoAction: Boolean)

        /**
         * actionListener starts a manual collapse; it is cleared again by the collapse paths.
         */
        final override fun applyActionListener() {
            super.applyActionListener()
            actionListener = {
                if (AppLogger.isLoggable(Log.DEBUG)) {
                    Log.d(winTag, "ExpandedWin.onTouchOutsideWindow: ")
                    if (AppLogger.debugEnabled) {
                        L.d(winTag, "ExpandedWin.onTouchOutsideWindow: ")
                    }
                }
                startCollapseWin()
            }
        }

        /**
         * Called after a rotation move; reposting restarts the full auto-collapse delay.
         */
        final override fun onRefresh() {
            cancelAction(this.autoCollapseAction, postImmediately = true)
        }

        /**
         * Decides the layout direction before the view is attached. A panel coming from a PlainWin
         * in landscape starts at the bottom, at the status bar offset. The overflow test uses the
         * previous window's x, read before super.attachView changes currentWin.
         */
        override fun attachView(performAutoCollapseAction: Boolean) {

            val localContainer = container

            val fromPlainWin = localContainer.currentWin is PlainWin

            val localCtx = context

            if (fromPlainWin
                && getOrientation(localCtx) == Configuration.ORIENTATION_LANDSCAPE
            ) {
                winParams.layoutParams.x = AppPrefs.getSystemPortraitStatusBarOffset(0)
                winParams.layoutParams.y = getScreenHeight(localCtx) - fwHeight
            }

            val currFw = localContainer.currentWin
            val winX = if (currFw is PlainWin) {
                winParams.layoutParams.x
            } else {
                currFw.winParams.layoutParams.x
            }

            val layoutStyle: LayoutStyle
            if (winX + fwWidth > getScreenWidth(localCtx)) {
                expandOffset = mainFwBtnSize - fwWidth
                winParams.layoutParams.x = winParams.layoutParams.x + expandOffset
                layoutStyle = LayoutStyle.RightToLeft
            } else {
                layoutStyle = LayoutStyle.LeftToRight
            }

            (view as? IFloatExpandView)?.applyLayoutStyle(layoutStyle)

            (view as? IFloatExpandView)?.reset()

            super.attachView(performAutoCollapseAction)

            if (performAutoCollapseAction) {
                postAction(this.autoCollapseAction)
            }

        }

        /**
         * Manual collapse: handlers are dropped, the timer is cancelled and the collapse waits for
         * layout, with no minimize.
         */
        open fun startCollapseWin() {
            actionListener = null

            view?.createView(null)

            cancelAction(this.autoCollapseAction, false)

            (view as? IFloatExpandView)?.runAfterLayout {
                collapseWin(false)
            }
        }

        /**
         * super runs first. The offset is then taken back out of x, so the collapsed window that
         * activate copies from here gets the unshifted button position.
         */
        final override fun deactivate() {
            super.deactivate()

            if (expandOffset != 0) {
                winParams.layoutParams.x = winParams.layoutParams.x - expandOffset
                expandOffset = 0
            }
            cancelAction(this.autoCollapseAction, false)
        }

        /**
         * Marks every subclass as expanded.
         */
        final override val isExpandedWin = true

    }

    /**
     * Control panel shown when not recording, using ctrlExpandWinParams; its buttons collapse the
     * panel and trigger screenshot, home or start-record actions.
     */
    @SuppressLint("StaticFieldLeak")
    object CtrlExpandedWin : ExpandedWin(mainContainer, ctrlExpandWinParams) {
        init {
            view = CtrlExpandWinView(context)
        }

        override fun onBtnClicked(btnId: Int) {
            when (btnId) {
                R.id.ibtFwClose -> {
                    startCollapseWin()
                }
                // Screenshot collapses and minimizes first, then starts a coroutine on
                // Main.immediate.
                R.id.ibtScreenshot -> {
                    collapseWin(true)
                    GlobalScope.launch(Dispatchers.Main.immediate, block = FloatWinCtrlExpandedWinOnBtnClickedClosure())
                }
                R.id.ibtHome -> {
                    collapseWin(true)
                    GlanceStateHolder.visibilityLive?.value = true
                    EventTracker.logEvent("r_4_3popup_home")
                    RecordController.broadcastControlEvent(ControlEvent.GotoHome, "popup")
                }
                R.id.ibtStartRecord -> {
                    collapseWin(true)
                    // If mute tips are due and audio recording is off, the tips activity is opened
                    // and recording is not started. FLAG_ACTIVITY_NEW_TASK is needed to start an
                    // activity from a non-activity context. A null appContext falls through to
                    // starting the recording.
                    if (AppPrefs.shouldShowMuteTips() && !AppPrefs.getRecordAudio()) {
                        FloatManager.appContext?.let { app ->
                            app.startActivity(
                                Intent(
                                    app,
                                    MuteTipsActivity::class.java
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    putExtra("key_from", "popup")
                                }
                            )
                            return
                        }
                    }

                    EventTracker.logEvent("r_4_1popup_tap_start")
                    RecordController.broadcastControlEvent(ControlEvent.StartRecord, "popup")
                }
            }
        }

        override fun attachView(performAutoCollapseAction: Boolean) {
            super.attachView(performAutoCollapseAction)
            EventTracker.logEvent("r_4_0popup_standby_openup")
        }

        /**
         * Activating the collapsed window deactivates this one first; with the flag, the timer is
         * cancelled and the collapsed window minimizes.
         */
        override fun collapseWin(performAutoAction: Boolean) {
            actionListener = null
            view?.createView(null)
            CtrlCollapsedWin.activate()
            if (performAutoAction) {
                cancelAction(autoCollapseAction, false)
                CtrlCollapsedWin.minimize()
            }
        }

        /**
         * prepareCollapse is called on the container before the shared auto-collapse steps, as it
         * is in startCollapseWin below.
         */
        override fun doPerformAutoCollapse() {
            container.prepareCollapse()
            super.doPerformAutoCollapse()
        }

        override fun startCollapseWin() {
            container.prepareCollapse()

            // The collapsed view is tagged with alpha_animation only on the manual path, before
            // the collapsed window is activated.
            CtrlCollapsedWin.view?.view?.setTag(R.id.win_tag, "alpha_animation")

            super.startCollapseWin()
        }

    }

    /**
     * Recording panel using normalWinParams; its buttons collapse it, take a snapshot, stop, or
     * pause and resume recording.
     */
    @SuppressLint("StaticFieldLeak")
    object RecordExpandedWin : ExpandedWin(mainContainer, normalWinParams) {
        init {
            view = RecordExpandWinView(context)
        }

        override fun onBtnClicked(btnId: Int) {
            when (btnId) {
                R.id.ibtFwChronometer -> {
                    startCollapseWin()
                }
                // Screenshot leaves the panel open and only broadcasts the snapshot event.
                R.id.ibtScreenshot -> {
                    EventTracker.logEvent("r_4_3popup_shoot")
                    RecordController.broadcastControlEvent(ControlEvent.TakeSnapShot, "popup")
                }
                R.id.ibtStop -> {
                    collapseWin(true)
                    EventTracker.logEvent("r_4_3popup_record_stop")
                    RecordController.broadcastControlEvent(ControlEvent.StopRecord, "popup")
                }
                // The panel collapses, then the current record state picks pause or resume; any
                // other state sends nothing.
                R.id.ibtResumePause -> {
                    startCollapseWin()
                    when (ScreenRecorder.recordState) {
                        RecordState.Recording -> {
                            RecordController.broadcastControlEvent(ControlEvent.PauseRecord, "popup")
                            EventTracker.logEvent("r_4_3popup_record_pause")
                        }
                        RecordState.Pause -> {
                            RecordController.broadcastControlEvent(ControlEvent.ResumeRecord, "popup")
                            EventTracker.logEvent("r_4_3popup_record_resume")
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        override fun attachView(performAutoCollapseAction: Boolean) {
            super.attachView(performAutoCollapseAction)
            EventTracker.logEvent("r_4_2popup_recording_openup")
        }

        /**
         * Same hand-over as the control panel, but to RecordCollapsedWin, whose minimize may go on
         * to the tiny stage.
         */
        override fun collapseWin(performAutoAction: Boolean) {
            actionListener = null
            view?.createView(null)
            RecordCollapsedWin.activate()
            if (performAutoAction) {
                cancelAction(autoCollapseAction, false)
                RecordCollapsedWin.minimize()
            }
        }

        /**
         * Tags the collapsed view as CtrlExpandedWin does, without calling prepareCollapse first.
         */
        override fun startCollapseWin() {
            RecordCollapsedWin.view?.view?.setTag(R.id.win_tag, "alpha_animation")

            super.startCollapseWin()
        }
    }

    /**
     * Window built with plainWinParams and no view. activate does not copy positions to or from
     * it, and ExpandedWin treats coming from it as a fresh placement.
     */
    class PlainWin(container: FloatWindowContainer) :
        FloatWin(container = container, winParams = plainWinParams)

    /**
     * Window that shows no overlay content: attachView removes the mediator and extra view. active
     * follows activate and deactivate, set after the base call and cleared after it.
     */
    open class StyledWin(container: FloatWindowContainer, style: WinParams) :
        FloatWin(container = container, winParams = style) {

        var active = false
        final override fun activate() {
            super.activate()
            this.active = true
        }

        final override fun deactivate() {
            super.deactivate()
            this.active = false
        }
    }

    /**
     * The recorder's state in mainContainer with no overlay shown; the close drop in
     * CtrlCollapsedWin switches to it.
     */
    @SuppressLint("StaticFieldLeak")
    object MainWin : StyledWin(mainContainer, posParams)

    /**
     * Brush-side styled window in brushContainer; onReceive reads its active flag to decide
     * whether to re-place the brush container.
     */
    @SuppressLint("StaticFieldLeak")
    object BrushWin : StyledWin(brushContainer, rightPosParams)

    /**
     * Chooses the default placement in applyChangedOrientation; NONE only leads to an error log
     * there.
     */
    enum class WIN_TYPE {
        BRUSH,
        RECORDER,
        NONE
    }
}
