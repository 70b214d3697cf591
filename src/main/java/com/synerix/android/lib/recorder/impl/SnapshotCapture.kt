package com.synerix.android.lib.recorder.impl

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import com.synerix.android.lib.recorder.core.RecorderAgent
import com.synerix.android.lib.recorder.core.SnapshotAgentCallback
import com.synerix.android.lib.recorder.util.DeviceInfoReporter
import com.synerix.android.lib.recorder.util.getWindowManager
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import kotlinx.coroutines.launch
import app.recorder.LogTagFactory
import media.MediaRequest
import track.AppScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class SnapshotCapture(private val overrideSurface: Boolean) : ImageReader.OnImageAvailableListener {

    var width = 0

    var height = 0

    var frameBitmap: Bitmap? = null

    var context: Context? = null

    var virtualDisplay: VirtualDisplay? = null

    var imageReader: ImageReader? = null

    var callback: CaptureCallback? = null

    /**
     * Set once an image has been taken; later frames are ignored.
     */
    val isCapturing = AtomicBoolean(false)

    @SuppressLint("WrongConstant")
    fun initImageReader(
        context: Context,
        handler: Handler,
        projection: MediaProjection,
        callback: SnapshotAgentCallback,
    ) {
        this.context = context
        this.callback = callback
        val out = Point()
        getWindowManager(context).defaultDisplay.getRealSize(out)
        width = out.x
        height = out.y
        AppLogger.logDebug(TAG) { "SnapshotCapture.initImgReader: width: $width, height: $height" }
        // The old reader is detached and closed first, so it cannot deliver frames to this
        // listener after being replaced.
        imageReader?.let { existing ->
            existing.setOnImageAvailableListener(null, null)
            existing.close()
            imageReader = null
        }
        // A single buffer is enough, since only one frame is ever kept.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        val displayMetrics = context.resources.displayMetrics
        val density = displayMetrics.densityDpi
        // Any earlier display is released so repeated init does not leave a second mirror running.
        virtualDisplay?.release()
        virtualDisplay = null
        if (overrideSurface && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            imageReader?.surface?.let { surface ->
                // Reuse the recording's VirtualDisplay and point it at this ImageReader's surface
                RecorderAgent.overrideVirtualDisplaySurface(surface, width to height)
            }
        } else {
            virtualDisplay = projection.createVirtualDisplay(
                "screenshot-Display",
                width,
                height,
                density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader?.surface,
                null,
                handler
            )
        }
        imageReader?.setOnImageAvailableListener(this, handler)
    }

    @SuppressLint("ShowToast")
    override fun onImageAvailable(reader: ImageReader?) {
        AppLogger.logDebug(TAG) { "SnapshotCapture.onImageAvailable isCapturing: ${isCapturing.get()}" }
        if (isCapturing.get()) {
            return
        }
        runCatching {
            // Throwing here sends a missing image through the onFailure path, so the callback
            // still hears about it.
            val image = imageReader?.acquireNextImage() ?: throw NullPointerException("null image for screenshots")
            // The flag is set only after an image is acquired, so an empty callback does not block
            // the next frame.
            isCapturing.set(true)

            // Only use PixelFormat#RGBA
            val bitmap = with(image) {
                val plane = planes[0]
                val buffer = plane.buffer
                val pixelStride = plane.pixelStride
                val rowStride = plane.rowStride
                // Rows can carry padding past the visible pixels. For example, width 1080 with
                // pixelStride 4 and rowStride 4352 gives rowPadding 32 and requiredWidth 1088, so
                // the buffer copies without shearing.
                val rowPadding = rowStride - pixelStride * this@SnapshotCapture.width
                val requiredWidth = this@SnapshotCapture.width + rowPadding / pixelStride
                // The bitmap is reused across frames and only reallocated when the padded size
                // changes.
                if (frameBitmap == null || frameBitmap!!.width != requiredWidth || frameBitmap!!.height != this@SnapshotCapture.height) {
                    frameBitmap?.recycle()
                    frameBitmap = Bitmap.createBitmap(requiredWidth, this@SnapshotCapture.height, Bitmap.Config.ARGB_8888)
                }
                frameBitmap?.copyPixelsFromBuffer(buffer)
                // With maxImages 1, the reader cannot deliver another image until this one is
                // closed.
                close()
                frameBitmap!!
            }
            val screenshotBytes = ByteArrayOutputStream().apply {
                // Cropping to the display width drops the padding columns added above before the
                // JPEG is encoded at quality 85.
                Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.height).compress(ScreenshotFormat.JPEG_FORMAT, 85, this)
            }.toByteArray()
            val (uri, fileName) = createScreenshotUri(context!!)
            // A null uri from createScreenshotUri throws here and is reported through onFailed.
            context!!.contentResolver.openOutputStream(uri!!)?.use { outputStream ->
                outputStream.write(screenshotBytes)
                outputStream.flush()
                outputStream.close()
            }
            // Orientation comes from the size read at initImageReader, not from the captured
            // frame.
            val orientation = if (width > height) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            callback?.onSaved(uri, orientation, fileName)
            // The recording display is pointed back at its own surface on both success and
            // failure.
            if (overrideSurface && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                RecorderAgent.revertVirtualDisplaySurface()
            }
        }.onFailure {
            AppLogger.logErrorWithThrowable(TAG, { "snapshot exception" }, it)
            callback?.onFailed()
            if (overrideSurface && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                RecorderAgent.revertVirtualDisplaySurface()
            }
            AppLogger.logDebug("SnapshotCapture", "current format ${reader?.imageFormat}")
            DeviceInfoReporter.errorLiveData?.postValue(it)
            AppScope.get().launch {
                c_2.showToastSafely(Toast.makeText(context, R.string.fail_to_save_screenshot, Toast.LENGTH_SHORT))
            }
        }
    }

    companion object {

        private val TAG = LogTagFactory.createTag("SnapshotCapture")

        fun createScreenshotUri(context: Context): Pair<Uri?, String> {
            // Locale.US keeps the date digits ASCII whatever the device locale.
            val fileName = with(SimpleDateFormat("ddMMyyyy_HHmmss", Locale.US)) {
                "vidma_recorder_${format(Date())}.jpg"
            }
            val fileMeta = MediaRequest.Builder().apply {
                this.context = context
                this.fileName = fileName
                this.ownerTag = "screenRecorder0"
                this.publicDir = MediaDirectories.picturesDirectory
            }.build()
            val uri = MediaOperateImpl.createFileUri(fileMeta)
            return uri to fileName
        }

    }

    interface CaptureCallback {

        fun onSaved(uri: Uri, orientation: Int, savedFile: String)

        fun onFailed()

    }

}
