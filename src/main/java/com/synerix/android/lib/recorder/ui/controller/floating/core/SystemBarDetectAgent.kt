/*
 * Measures screen insets by adding a blank View to the window manager with empty layout params and
 * reading its on-screen position after its first global layout. In portrait the y position is kept
 * in the shared statusBarOffset and saved to AppPrefs; in any other orientation the x position is
 * passed to the registered OrientationCallback. After one measurement the listener unregisters
 * itself and the view is removed from the window. setOrientationCallback both stores the callback
 * and starts a measurement, so it must be called for anything to be reported.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.core

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver
import com.synerix.android.lib.recorder.ui.controller.floating.contract.emptyParams
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.lib.recorder.util.getWindowManager
import com.synerix.android.recorder.base.app.AppPrefs
import com.google.firebase.crashlytics.FirebaseCrashlytics

class SystemBarDetectAgent(val context: Context) {

    companion object {
        /**
         * Shared by every instance and stays 0 until a portrait measurement has run.
         */
        var statusBarOffset = 0
    }

    private var orientationCallback: OrientationCallback? = null

    val contentView = View(context)

    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                contentView.getLocationOnScreen(location)
                if (getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    statusBarOffset = location[1]
                    AppPrefs.saveInt("system_portrait_status_bar_offset", location[1])
                } else {
                    orientationCallback?.onRotationChanged(location[0])
                }
                // Unregisters before the view is removed, so one add gives exactly one
                // measurement.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A failure to remove the view is only reported to Crashlytics, so layout handling
                // continues.
                runCatching {
                    getWindowManager(context).removeViewImmediate(contentView)
                }.onFailure {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }
        }

    fun setOrientationCallback(callback: OrientationCallback) {
        orientationCallback = callback
        runCatching {
            // A view that still has a parent is already attached with a measurement pending, so it
            // is not added a second time.
            if (contentView.parent == null) {
                // The listener is registered before addView so that the first layout pass after
                // attaching is caught.
                contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                getWindowManager(context).addView(contentView, emptyParams.layoutParams)
            }
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }
}
