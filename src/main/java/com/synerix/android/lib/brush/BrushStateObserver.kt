/*
 * Shows or hides the canvas as the recorder's snapshot state changes, and ignores every change
 * while overlay permission is missing.
 */
package com.synerix.android.lib.brush

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import app.recorder.state.ProcessState

import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.util.getSimpleClassName
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BrushStateObserver(
    private val manager: BrushCanvasManager,
    application: Application,
) : Observer<ProcessState> {

    private val context: Context = application

    override fun onChanged(state: ProcessState) {
        if (!context.hasOverlayPermission()) {
            return
        }
        val autoShow = when (state) {
            // Grant hides the canvas at once. Only a later Idle or End state makes it visible
            // again.
            ProcessState.Grant -> {
                manager.floatWindow?.binding?.root?.visibility = View.GONE
                false
            }
            // Any End state matches here, whatever data it carries.
            ProcessState.Idle, is ProcessState.End -> {
                true
            }
            else -> {
                if (AppLogger.isLoggable(Log.INFO)) {
                    val msg = "no interesting state: ${getSimpleClassName(state)}"
                    Log.i(BrushCanvasManager.TAG, msg)
                    if (AppLogger.debugEnabled) {
                        L.info(BrushCanvasManager.TAG, msg)
                    }
                }
                false
            }
        }
        if (autoShow) {
            // Runs on the main thread because it changes view visibility. The change happens after
            // ShowWindowAfterDelay's pause, not right away.
            GlobalScope.launch(Dispatchers.Main) {
                ShowWindowAfterDelay(manager).invoke()
            }
        }
    }
}
