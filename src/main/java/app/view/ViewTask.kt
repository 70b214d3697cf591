/*
 * Runnable that pushes a FaceCamFloatWindow's current layout parameters to the window manager and
 * then shows its controls, restarting their three-second hide timer.
 */
package app.view

import com.synerix.android.lib.facecam.ui.FaceCamFloatWindow

class ViewTask(private val window: FaceCamFloatWindow, private val type: Int) : Runnable {

    override fun run() {
        window.updateViewLayout()
        window.showControlView()
    }
}
