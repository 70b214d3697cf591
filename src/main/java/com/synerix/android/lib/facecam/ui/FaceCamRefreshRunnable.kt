/*
 * Runnable that makes the float window update its view layout.
 */
package com.synerix.android.lib.facecam.ui

class FaceCamRefreshRunnable(private val mFloatWindow: FaceCamFloatWindow) : Runnable {

    override fun run() {
        mFloatWindow.updateViewLayout()
    }

}
