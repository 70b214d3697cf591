/*
 * Handles face-cam orientation events: when the value isn't -1 and the camera channel is START, it
 * moves an attached window to x=margin, y=0, posts ViewTask(win, 3) if running, then reinitializes
 * the camera.
 */
package app.ui

import androidx.lifecycle.Observer
import events.ActionChannels
import event.EventWrapper2
import app.view.ViewTask
import com.synerix.android.recorder.base.app.CAMERASTATE

class FaceCamObserver(val manager: FaceCamManager) : Observer<Any> {
    override fun onChanged(obj: Any) {
        val data = obj as EventWrapper2<*>
        val manager = manager
        // True when the camera isn't started, so despite its name a true value stops all handling
        // below.
        val canReinit = ActionChannels.cameraState.value != CAMERASTATE.START
        val canRotateWindow = (data.content as Number).toInt() != -1
        if (canRotateWindow && !canReinit) {
            val win = manager.window
            if (win != null) {
                val binding = win.binding
                val view = binding.root
                // A detached window also skips initCamera, because that call sits inside these
                // checks.
                view.parent ?: return
                if (!view.isAttachedToWindow) {
                    return
                }
                if (win.isRunning) {
                    val p = win.winParams
                    val margin = win.margin
                    p.layoutParams.x = margin
                    p.layoutParams.y = 0
                    win.updateViewLayout()
                    view.post(ViewTask(win, 3))
                }
                manager.initCamera()
            }
        }
    }
}
