/*
 * Runs a floating face-camera window whose CameraX preview is bound to a LifecycleRegistry this
 * manager owns. openFaceCam creates the registry in RESUMED, shows the window, subscribes
 * FaceCamObserver to FaceCamEvent.cameraIdEvent and requests the camera provider, queuing
 * CameraTask on the main executor for when that future completes. closeFaceCam and release undo
 * this in order: destroy the lifecycle, drop observers, unbind and cancel the camera, detach the
 * window, null the registry. A process-wide receiver tracks orientation and posts changes to
 * cameraIdEvent, which leads FaceCamObserver to reposition the window and reinitialize the camera.
 */
package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.datastore.preferences.core.c_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.camera.CameraTask
import appcontext.ApplicationProvider
import events.ActionChannels
import com.synerix.android.recorder.base.app.CAMERASTATE
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import event.EventWrapper2
import androidx.core.content.ContextCompat
import com.synerix.android.lib.facecam.FaceCamEvent
import com.synerix.android.lib.facecam.ui.FaceCamFloatWindow
import com.synerix.android.lib.recorder.util.getOrientation
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.FirebaseCrashlytics
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class FaceCamManager(val context: Context) : LifecycleOwner {
    constructor() : this(ApplicationProvider.getContext())

    var cameraFuture: ListenableFuture<ProcessCameraProvider>? = null

    @Volatile
    var cameraProvider: ProcessCameraProvider? = null

    var lifecycleRegistry: LifecycleRegistry? = null

    override fun getLifecycle(): Lifecycle {
        // Throws if called before openFaceCam or after release, since the registry exists only
        // between them.
        return lifecycleRegistry!!
    }

    /**
     * ClickHandler flips this between 0 and 1; in CameraX LENS_FACING_FRONT is 0 and
     * LENS_FACING_BACK is 1.
     */
    var facing = CameraSelector.LENS_FACING_FRONT

    var window: FaceCamFloatWindow? = null

    var cameraState = CAMERA_PAUSE_RESUME_EVENT.IDLE

    fun openFaceCam(ctx: Context) {
        // A running window keeps its existing registry and camera, so a second open does nothing.
        if (window?.isRunning == true) {
            return
        }
        // Starting at RESUMED makes the LiveData observer and bindToLifecycle active at once.
        lifecycleRegistry = LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.RESUMED
        }
        val win = FaceCamFloatWindow(context)
        win.switchClickListener = ClickHandler(this, 0)
        win.binding.controlMiddle.setOnClickListener {
            closeFaceCam()
        }
        window = win
        win.show()
        // Besides the explicit removal in release, LiveData drops this observer once the lifecycle
        // reaches DESTROYED.
        FaceCamEvent.cameraIdEvent.observe(this, FaceCamObserver(this))
        initCamera()
        ActionChannels.cameraState.value = CAMERASTATE.START
    }

    fun closeFaceCam() {
        release()
        ActionChannels.cameraState.value = CAMERASTATE.STOP
    }

    fun bindPreview(lensFacing: Int, provider: ProcessCameraProvider?, view: PreviewView) {
        if (provider != null) {
            val preview = Preview.Builder().build()
            val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            preview.setSurfaceProvider(view.surfaceProvider)
            view.implementationMode = PreviewView.ImplementationMode.PERFORMANCE
            // Unbinds every use case first so only this preview stays attached; a null provider
            // leaves the camera untouched.
            provider.unbindAll()
            provider.bindToLifecycle(this, selector, preview)
        }
    }

    fun release() {
        // Destroying the lifecycle first lets CameraX close use cases bound to this owner before
        // the explicit unbind.
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        FaceCamEvent.cameraIdEvent.removeObservers(this)
        unbindCamera()
        window?.let { win ->
            val binding = win.binding
            binding.previewView.visibility = View.GONE
            binding.root.removeCallbacks(win.dismissRunnable)
            val root = binding.root
            // removeViewImmediate throws for a view that isn't attached, hence the parent check.
            if (root.parent != null) {
                win.winMgr.removeViewImmediate(root)
            }
            win.isRunning = false
        }
        window = null
        lifecycleRegistry = null
    }

    fun initCamera() {
        var attempts = 0
        var future: ListenableFuture<ProcessCameraProvider>?
        // Try at most twice to obtain the camera provider
        do {
            future = try {
                // Each attempt first unbinds and cancels any earlier provider request, so only the
                // newest future is kept.
                unbindCamera()
                ProcessCameraProvider.getInstance(context)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
            cameraFuture = future
            attempts++
        } while (future == null && attempts < 2)
        // Runs even when both attempts failed; observeCamera then shows a failure toast instead.
        observeCamera("initCamera")
    }

    fun observeCamera(from: String) {
        val future = cameraFuture
        if (future != null) {
            // The listener runs on the main executor as soon as the future completes, or right
            // away if it already has.
            future.addListener(CameraTask(this, 2, from), ContextCompat.getMainExecutor(context))
        } else {
            val toast = Toast.makeText(context, R.string.vidma_fail_to_init_camera, Toast.LENGTH_LONG)
            c_2.showToastSafely(toast)
        }
    }

    fun unbindCamera() {
        cameraProvider?.unbindAll()
        cameraProvider = null
        cameraFuture?.run {
            // Only a still-pending request is cancelled; a finished one is simply dropped.
            if (!isCancelled && !isDone) cancel(true)
        }
        cameraFuture = null
    }

    companion object {
        val TAG = "FACECAM_" + "FaceCamManager"

        var instance: FaceCamManager? = null

        /**
         * Read once when the companion first initializes, then updated only by
         * ConfigChangeReceiver.
         */
        var orientation: Int =
            getOrientation(ApplicationProvider.getContext())

        /**
         * Registers the receiver with the application context once per process, on first use of
         * the companion.
         */
        init {
            ApplicationProvider.getContext().run {
                registerReceiver(
                    ConfigChangeReceiver(),
                    IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
                )
            }
        }
    }

    class ConfigChangeReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            if (ctx == null) return
            when (intent?.action) {
                Intent.ACTION_CONFIGURATION_CHANGED -> {
                    val tmp = getOrientation(ctx)
                    // Only a real orientation change is forwarded; other configuration changes
                    // such as locale are ignored.
                    if (tmp != FaceCamManager.orientation) {
                        if (AppLogger.isLoggable(Log.VERBOSE)) {
                            val msg = "onReceive.ACTION_CONFIGURATION_CHANGED: ${ctx.resources?.configuration}"
                            Log.v(FaceCamManager.TAG, msg)
                            if (AppLogger.debugEnabled) {
                                L.log(FaceCamManager.TAG, msg)
                            }
                        }
                        FaceCamManager.orientation = tmp
                        // Posting the new orientation lets FaceCamObserver reposition the window
                        // and reinitialize the camera.
                        FaceCamEvent.cameraIdEvent.value = EventWrapper2(FaceCamManager.orientation)
                    }
                }
            }
        }
    }

}
