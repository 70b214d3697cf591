/*
 * Applies glance gesture callbacks to a SnapshotGlanceFloatWin. Position and touch-flag changes
 * are written into the window's shared layout params and then applied with
 * SnapshotGlanceFloatWin.updateLayout. Dismissing detaches the snapshot view, and a click
 * broadcasts a GotoHome control event tagged as video or image.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.glance

import actions.GlanceActions
import android.view.WindowManager
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController

class SnapshotGlanceFloatWinListener(val window: SnapshotGlanceFloatWin) :
    GlanceActions {

    override fun onOffsetChanged(newOffset: Int) {
        val params =
            window.paramsHolder.value.layoutParams
        // The window moves opposite to the offset, so an offset of 30 puts its x at -30.
        params.x = -newOffset
        SnapshotGlanceFloatWin.updateLayout(window)
    }

    override fun onRefresh() {
        SnapshotGlanceFloatWin.updateLayout(window)
    }

    override fun removeSnapshotView() {
        val view = window.snapshotWinView
        // The view is removed only while it is attached, so a second dismiss after removal skips
        // the call.
        if (view.parent != null && view.isAttachedToWindow) {
            window.windowManager.removeViewImmediate(view)
        }
    }

    override fun onGotoHome() {
        if (window.isVideo) {
            RecordController.broadcastControlEvent(ControlEvent.GotoHome, "glance_video")
        } else {
            RecordController.broadcastControlEvent(ControlEvent.GotoHome, "glance_image")
        }
    }

    override fun dismiss() {
        removeSnapshotView()
    }

    override fun onShown() {
        val params = window.paramsHolder.value.layoutParams
        // Clearing FLAG_NOT_TOUCHABLE lets the shown window receive touches, and the following
        // updateLayout applies it.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        SnapshotGlanceFloatWin.updateLayout(window)
    }

    override fun onClicked() {
        onGotoHome()
    }
}
