/*
 * Singleton that sets up, shows, hides and tears down the recorder's floating overlay windows.
 * initFloatWindow has to run before anything else. It keeps the application context, registers the
 * forever observers and the configuration-change receiver, and measures the status-bar offset.
 * release resets window positions and unregisters the receiver. showFloatWindow and the observer
 * classes decide which FloatWin to activate from the record state, the snapshot flag and the
 * shared floatState. Activating MainWin is how this code hides the visible controller, which is
 * why isFloatWindowVisible counts MainWin as not shown.
 */
package com.synerix.android.lib.recorder.ui.controller.floating

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.lifecycle.MutableLiveData
import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.emptyParams
import com.synerix.android.lib.recorder.ui.controller.floating.contract.initWinX
import com.synerix.android.lib.recorder.ui.controller.floating.contract.initWinY
import com.synerix.android.lib.recorder.ui.controller.floating.contract.rightWinX
import com.synerix.android.lib.recorder.ui.controller.floating.core.SystemBarDetectAgent
import com.synerix.android.lib.recorder.ui.controller.floating.util.DragHelper
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getStatusBarHeight
import com.synerix.android.lib.recorder.util.getWindowManager
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.galnolia.GalnoLia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import events.ActionChannels
import appstate.AppState
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import analytics.EventTracker

@SuppressLint("InflateParams", "StaticFieldLeak")
object FloatManager {

    val TAG = "FLOATWIN_" + FloatManager::class.java.simpleName

    /**
     * Set to true by release and pauseFloatWindow, and back to false by resumeFloatWindow.
     */
    val floatHidden = MutableLiveData(false)

    /**
     * Does nothing during Countdown. Otherwise it switches the main container back to MainWin,
     * which isFloatWindowVisible treats as hidden.
     */
    fun closeRecordingWindow() {
        if (ScreenRecorder.recordState != RecordState.Countdown) {
            AppLogger.logDebug(TAG) { "FloatControlWindow.closeRecordingWindow: " }
            FloatWin.MainWin.activate()
        }
    }

    fun release() {
        // The inited guard makes sure FloatWin is unregistered only after initFloatWindow has
        // registered it. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (FloatWin.inited) {
            DragHelper.rotation = 1
            FloatWin.mainContainer.currentWin.winParams.layoutParams.run {
                x = initWinX
                y = initWinY
            }
            // The brush window's position is reset to the right-hand side only when the brush is
            // shown, either through the channel flag or because BrushWin is active.
            val isBrushShowing = ActionChannels.brushShowing.value == true
                    || FloatWin.BrushWin.active
            if (isBrushShowing) {
                FloatWin.brushContainer.currentWin.winParams.layoutParams.run {
                    x = rightWinX
                    y = initWinY
                }
            }
            ApplicationProvider.getApplication().unregisterReceiver(FloatWin)
            FloatWin.inited = false
        }
        closeAllWindows()
        floatHidden.value = true
        ScreenRecorder.recordStateLiveData.removeObserver(recordStateObserver)
        ScreenRecorder.snapshotStateLiveData.removeObserver(snapshotStateObserver)
        AppState.vipStatus.removeObserver(fbModeObserver)
        // Clearing the context makes the next initFloatWindow call register its observers again,
        // because registration only happens while appContext is null.
        appContext = null
    }

    var appContext: Context? = null

    /**
     * Starts as PENDING. CLOSE stops showFloatWindow and the observers from reopening the
     * controller windows.
     */
    val floatState = MutableLiveData(RecordFwState.PENDING)

    /**
     * The brush container is switched to BrushWin only when the brush is showing. The main
     * container is left alone during Countdown.
     */
    fun closeAllWindows() {
        if (ActionChannels.brushShowing.value == true) {
            FloatWin.BrushWin.activate()
        }
        if (ScreenRecorder.recordState != RecordState.Countdown) {
            FloatWin.MainWin.activate()
        }
    }

    /**
     * True only when actionLiveData holds a value whose isPaused is true. A null value gives
     * false.
     */
    fun isSnapshotSet() = ScreenRecorder.actionLiveData.value?.isPaused ?: false

    fun isFloatWindowVisible(): Boolean {
        with(FloatWin.mainContainer.currentWin) {
            return this !is FloatWin.MainWin && container.isWinShown(this)
        }
    }

    /**
     * Returns false when overlay permission is missing. The context and the observers are kept
     * anyway, so a later call only repeats the permission check and the setup steps below.
     */
    fun initFloatWindow(ctx: Context): Boolean {
        if (appContext == null) {
            appContext = ctx.applicationContext
            ScreenRecorder.recordStateLiveData.observeForever(recordStateObserver)
            ScreenRecorder.snapshotStateLiveData.observeForever(snapshotStateObserver)
            GalnoLia.flag.observeForever(visibilityObserver)
            AppState.vipStatus.observeForever(fbModeObserver)
        }
        if (!appContext!!.hasOverlayPermission()) {
            return false
        }
        if (!FloatWin.inited) {
            FloatWin.inited = true
            ApplicationProvider.getApplication().let {
                FloatWin.orientation = getOrientation(it)
                it.registerReceiver(FloatWin, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
            }
        }
        // This is a local non-null copy of the field, which was assigned above if it was null.
        val appContext = appContext!!
        // The offset is measured once, in portrait, and only while it is still 0. A landscape
        // start leaves it at 0 until a later portrait call.
        if (SystemBarDetectAgent.statusBarOffset == 0
            && getOrientation(appContext) == Configuration.ORIENTATION_PORTRAIT
        ) {
            SystemBarDetectAgent.statusBarOffset = getStatusBarHeight(appContext)
        }
        // -1 is the default for "no stored offset". While no offset is stored, the agent attaches
        // its content view to measure the layout. If the view is already attached, it is detached
        // instead. Any failure is sent to Crashlytics rather than thrown.
        if (AppPrefs.getSystemPortraitStatusBarOffset(-1) == -1) {
            SystemBarDetectAgent(appContext).run {
                if (getOrientation(context) != Configuration.ORIENTATION_PORTRAIT) {
                    return@run
                }
                kotlin.runCatching {
                    if (contentView.parent == null) {
                        contentView.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
                        getWindowManager(context).addView(contentView, emptyParams.layoutParams)
                    } else {
                        contentView.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                        getWindowManager(context).removeViewImmediate(contentView)
                    }
                }.onFailure {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }
        }
        return true
    }

    /**
     * These single instances are passed to both observeForever and removeObserver, so the removal
     * matches the registration.
     */
    val fbModeObserver = FbModeObserver()
    val recordStateObserver = RecordStateObserver()
    val snapshotStateObserver = SnapshotStateObserver()
    val visibilityObserver = FloatVisibilityObserver()

    /**
     * With delay 0 the callback runs at once and the state never becomes Countdown. With delay 3
     * the state is set to Countdown and the tip is shown. If the animation starts within 2000 ms,
     * the fallback job is cancelled and onCountDown runs at animation end. If it does not, the job
     * runs onCountDown and sets timeout, so the later animation end only logs "expire". Either way
     * onCountDown runs once.
     */
    fun showCountDown(context: Context, delay: Int, onCountDown: () -> Unit) {
        AppLogger.logDebug(TAG) { "FloatControlWindow.showCountDown: " }
        if (delay == 0) {
            onCountDown()
            return
        }
        ScreenRecorder.notifyRecordState(context, RecordState.Countdown)
        // These locals are shared by the fallback coroutine and both animation lambdas.
        var pendingJob: Job? = null
        var timeout = false
        // Runs onCountDown anyway if the countdown animation has not started within 2 seconds
        pendingJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            delay(2000)
            onCountDown()
            EventTracker.onEvent("dev_illegal_countdown_state") {
                putString("type", "timeout")
            }
            pendingJob = null
            timeout = true
        }
        val onAnimationStart = {
            pendingJob?.cancel()
            pendingJob = null
        }
        val onAnimationEnd = {
            if (!timeout) {
                onCountDown()
            } else {
                EventTracker.onEvent("dev_illegal_countdown_state") {
                    putString("type", "expire")
                }
            }
        }
        FloatWin.AppTipWin.showTip(delay, onAnimationStart, onAnimationEnd)
    }

    fun pauseFloatWindow() {
        // The hidden flag is set before the windows close.
        floatHidden.value = true
        closeAllWindows()
    }

    fun resumeFloatWindow(ctx: Context, showController: Boolean) {
        floatHidden.value = false
        showFloatWindow(ctx, showController)
    }

    fun showFloatWindow(ctx: Context, showController: Boolean) {
        // Stops when there is no overlay permission, when a window other than MainWin is already
        // shown, or when floatState is CLOSE.
        if (!initFloatWindow(ctx)) {
            return
        }
        if (isFloatWindowVisible() || floatState.value == RecordFwState.CLOSE) {
            return
        }
        when {
            // The expanded controller is shown on request. Otherwise an active recording gets the
            // collapsed record window, or nothing while a snapshot is set. Any other state gets
            // the collapsed controller.
            showController -> FloatWin.CtrlExpandedWin.activate()
            RecordStates.isActive(ScreenRecorder.recordState) -> {
                if (!isSnapshotSet()) {
                    FloatWin.RecordCollapsedWin.activate()
                }
            }
            else -> {
                FloatWin.CtrlCollapsedWin.activate()
            }
        }
    }

}
