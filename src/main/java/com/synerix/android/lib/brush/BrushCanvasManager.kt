/*
 * Runs the full-screen brush overlay as one shared manager held in the companion's instance.
 * initAndAddObserver registers observers on the recorder's snapshot state and on the float-hidden
 * signal, then gives NormalBrushWin a click action; that action builds the canvas window once and
 * adds it to the WindowManager. releaseWindow removes the view and drops floatWindow, so the next
 * click builds a fresh one. The companion's init registers ConfigReceiver, which stretches a
 * showing window back to full screen whenever the orientation changes.
 */
package com.synerix.android.lib.brush

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.recorder.ScreenRecorder
import appcontext.ApplicationProvider

import com.synerix.android.lib.brush.window.BgmShootClickListener
import com.synerix.android.lib.brush.window.BrushCanvasWindow
import com.synerix.android.lib.brush.window.BrushToolbarCloseListener
import com.synerix.android.lib.brush.window.BrushViewListener
import com.synerix.android.lib.brush.window.EditorClickListener
import com.synerix.android.lib.brush.window.EraseToggleListener
import com.synerix.android.lib.brush.window.PanelClickListener
import com.synerix.android.lib.brush.window.ToolbarClickListener
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.updateRealMetrics
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics

import databinding.BrushBinding
import events.ActionChannels

import cutout.CutoutHelper

import analytics.EventTracker

import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BrushCanvasManager {

    /**
     * Null until the first click builds the window, and null again after releaseWindow.
     */
    var floatWindow: BrushCanvasWindow? = null
    /**
     * Both observers are kept so a later initAndAddObserver call can remove them before
     * registering new ones, which stops duplicates from piling up.
     */
    var floatObserver: BrushFloatObserver? = null
    var stateObserver: BrushStateObserver? = null

    class ConfigReceiver : BroadcastReceiver() {
        companion object {
            /**
             * Creates the shared manager lazily on the first call and returns the same one after
             * that.
             */
            fun getInstance(): BrushCanvasManager {
                if (instance == null) {
                    instance = BrushCanvasManager()
                }
                return instance!!
            }
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            if (intent?.action == Intent.ACTION_CONFIGURATION_CHANGED) {
                val orientation = getOrientation(context)
                // Only a real rotation passes this check. A configuration change such as a locale
                // switch keeps the same orientation and is ignored.
                if (orientation != lastOrientation) {
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        val msg = "onReceive.ACTION_CONFIGURATION_CHANGED: ${context.resources?.configuration}"
                        Log.v(TAG, msg)
                        if (AppLogger.debugEnabled) {
                            L.v(TAG, msg)
                        }
                    }
                    lastOrientation = orientation
                    // Does nothing if no manager has been created yet or no canvas window
                    // currently exists.
                    instance?.floatWindow?.let { w ->
                        val binding = w.binding
                        if (w.isShowing) {
                            // Resets the position to 0,0 and the size to MATCH_PARENT so that the
                            // canvas covers the rotated screen.
                            w.winParams.layoutParams.apply {
                                x = 0
                                y = 0
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                            try {
                                // updateViewLayout is only called on a view that is attached. Any
                                // exception is recorded to Crashlytics instead of crashing the
                                // receiver.
                                binding.root.takeIf { it.parent != null && it.isAttachedToWindow }
                                    ?.let {
                                        w.winMgr.updateViewLayout(it, w.winParams.layoutParams)
                                    }
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                }
            }
        }
    }

    fun initAndAddObserver(app: Application) {
        // Without overlay permission nothing is registered, and the brush button gets no click
        // action.
        if (!app.hasOverlayPermission()) {
            return
        }
        stateObserver?.let {
            ScreenRecorder.snapshotStateLiveData.removeObserver(it)
        }
        stateObserver = null
        floatObserver?.let {
            FloatManager.floatHidden.removeObserver(it)
        }
        floatObserver = null

        stateObserver = BrushStateObserver(this, app).also {
            ScreenRecorder.snapshotStateLiveData.observeForever(it)
        }

        BrushWindow.NormalBrushWin.apply {
            // Each press of the brush button runs this. The window and its binding are created
            // only when floatWindow is null, so repeated presses reuse the same window.
            btnClickListener = {
                if (floatWindow == null) {
                    val binding: BrushBinding =
                        DataBindingUtil.inflate(
                            LayoutInflater.from(app),
                            R.layout.brush_view,
                            null,
                            false
                        )

                    floatWindow = BrushCanvasWindow(
                        context = app,
                        binding = binding
                    )

                    // Lets the Back key close the canvas; BackKeyListener removes this hook again
                    // when it fires.
                    binding.layout.setOnUnhandledKeyEventListener(
                        BackKeyListener(
                            binding, this@BrushCanvasManager
                        )
                    )
                }

                floatWindow?.let { win ->
                    EventTracker.logEvent("r_4_7_1popup_brush_toolbar_show")

                    updateRealMetrics(win.context)
                    // 全屏显示画板
                    win.winParams.layoutParams.apply {
                        x = 0
                        y = 0
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // The cutout mode is applied only on API 28 (P) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        CutoutHelper.applyCutoutMode(win.winParams.layoutParams)
                    }
                    win.binding.apply {

                        val tag = win.tag
                        try {
                            // If the root already has a parent, the window is showing, so it is
                            // only logged and not added a second time.
                            if (root.parent != null) {
                                if (AppLogger.isLoggable(Log.DEBUG)) {
                                    Log.d(tag, "FloatWindow show already, return!")
                                    if (AppLogger.debugEnabled) {
                                        L.d(tag, "FloatWindow show already, return!")
                                    }
                                }
                            } else {
                                if (root.parent == null) {
                                    win.winMgr.addView(root, win.winParams.layoutParams)
                                }
                                // A fresh canvas starts with erase disabled and the pen selected,
                                // and every toolbar listener is bound to this binding.
                                eraseButton.isEnabled = false
                                brushView.setDoodleActionListener(BrushViewListener(this))
                                penButton.apply {
                                    isSelected = true
                                    setOnClickListener(PanelClickListener(win.binding, 0))
                                }
                                bgmButton.setOnClickListener(BgmShootClickListener(win, 0))
                                eraseButton.setOnClickListener(EraseToggleListener(this))
                                toolbarButton.setOnClickListener(ToolbarClickListener(this, 0))
                                closeButton.setOnClickListener(BrushToolbarCloseListener())
                                confirmView.setOnSureClickListener(EditorClickListener(this, 0))
                                // Set only after addView and the wiring succeed. ConfigReceiver
                                // re-lays out the window only while this is true.
                                win.isShowing = true
                            }

                        } catch (e: Throwable) {
                            // Any failure while showing is recorded to Crashlytics; the button
                            // stays usable.
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
        }

        // A BrushFloatObserver removes itself after the first time it fires, so it stays active
        // only until the next call to this method.
        BrushFloatObserver(this).also {
            floatObserver = it
            FloatManager.floatHidden.observeForever(it)
        }

        BrushWindow.NormalBrushWin.activate()
    }

    /**
     * A null value counts as not running.
     */
    fun isRunning(): Boolean = ActionChannels.brushShowing.value == true

    /**
     * Safe to call when there is no window; in that case it only clears floatWindow.
     */
    fun releaseWindow() {
        floatWindow?.run {
            binding.run {
                brushView.clear()
                val view = root
                if (view.parent != null) {
                    // The view is removed only if it is still attached. removeViewImmediate takes
                    // it off synchronously, before floatWindow is cleared.
                    winMgr.removeViewImmediate(view)
                }
                isShowing = false
            }
        }
        floatWindow = null
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        @JvmField
        var instance: BrushCanvasManager? = null
        /**
         * One receiver for the whole process, registered in init below.
         */
        val receiver = ConfigReceiver()
        /**
         * Starts from the orientation at class load, so the first broadcast that counts is a real
         * rotation.
         */
        var lastOrientation: Int = 0

        val TAG = "FACECAM_" + "FaceCamManager"

        @JvmStatic
        fun getInstance(): BrushCanvasManager = ConfigReceiver.getInstance()

        /**
         * Runs the first time the companion is touched, for example through getInstance or TAG,
         * and uses the application context from ApplicationProvider.
         */
        init {
            ApplicationProvider.getContext()
                .apply {
                    lastOrientation = getOrientation(this)
                    registerReceiver(
                        receiver,
                        IntentFilter().apply {
                            addAction(Intent.ACTION_CONFIGURATION_CHANGED)
                        }
                    )
                }
        }
    }
}
