/*
 * Runnable that triggers the float window's view layout update when run.
 */
package com.synerix.android.lib.facecam.ui

class FaceCamRunnable(private val mFloatWindow: FaceCamFloatWindow) : Runnable {

    override fun run() {
        mFloatWindow.updateViewLayout()
    }

}
