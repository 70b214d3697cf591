/*
 * Runnable that, when run, makes the given view visible and also the container's extra view when
 * the container has one.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.core

import android.view.View

class FloatWindowContainerRunnable(
    private val view: View,
    private val container: FloatWindowContainer
) : Runnable {
    override fun run() {
        view.visibility = View.VISIBLE
        container.extraView?.visibility = View.VISIBLE
    }
}
