/*
 * Runnable that waits on the manager's camera provider future, stores the result in the manager
 * and binds the preview for the current facing. A missing or cancelled future ends the run. A
 * failed get is reported to Crashlytics, and null is then stored and passed on. The provider is
 * stored before the window check, so it is kept even when there is no window.
 */
package app.camera

import app.ui.FaceCamManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synerix.android.recorder.base.AppLogger

class CameraTask(private val manager: FaceCamManager, private val type: Int, private val from: String) : Runnable {

    override fun run() {
        val future = manager.cameraFuture ?: return
        if (future.isCancelled) {
            return
        }
        val provider = try {
            future.get()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        AppLogger.logInfo(FaceCamManager.TAG) { "CameraTask.run from: $from provider: $provider" }
        manager.cameraProvider = provider
        val window = manager.window ?: return
        manager.bindPreview(manager.facing, provider, window.binding.previewView)
    }
}
