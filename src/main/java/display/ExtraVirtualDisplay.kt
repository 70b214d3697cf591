/*
 * Keeps recording settings and starts a background render thread whose handler reacts to message
 * 1001. On that message it reports the current target surface to surfaceCallback, or reports an
 * error when no surface is set.
 */
package display

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.synerix.android.recorder.base.config.VideoOrientation
import surface.ExtraDisplayCallback

// The virtual display draws straight into the encoder surface: 1001 hands that surface back.
class ExtraVirtualDisplay(val context: Context, val useAudioSource: Boolean) {

    @Volatile
    var targetSurface: Surface? = null

    var mMaxFrame = 0

    var mStrictFps = 1f

    var frameInterval = 0f

    var drawBorder = false

    private var recordMode = VideoOrientation.Auto

    var surfaceCallback: ExtraDisplayCallback? = null

    var frameThread: HandlerThread? = null

    /**
     * The thread is started at construction so that its looper exists when renderHandler is
     * created just below.
     */
    var renderThread: HandlerThread? = HandlerThread("extra-display-render").apply { start() }

    var renderHandler: Handler? = Handler(renderThread!!.looper) { msg ->
        if (msg.what == 1001) {
            // The volatile field is read once, so the null check and the callback see the same
            // surface.
            val surface = targetSurface
            if (surface == null) {
                surfaceCallback?.onError()
            } else {
                surfaceCallback?.onSurfaceCreate(surface)
            }
        }
        // Returning true marks every message as handled, including messages other than 1001.
        true
    }

    fun setRecordMode(mode: VideoOrientation) {
        recordMode = mode
    }
}
