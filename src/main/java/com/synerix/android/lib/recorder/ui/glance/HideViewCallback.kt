/*
 * Collapses the given view to GONE when hideView fires; null is ignored.
 */
package com.synerix.android.lib.recorder.ui.glance

import adview.StateEvent
import android.view.View

class HideViewCallback : StateEvent {

    override fun hideView(view: View?) {
        view?.visibility = View.GONE
    }
}
