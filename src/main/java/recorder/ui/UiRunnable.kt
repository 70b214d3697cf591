/*
 * Runnable that does one of two UI actions chosen by kind. With 0 it makes a
 * ContentLoadingProgressBar visible; with any other value it shows a long toast with the
 * failed-to-create-file message, using the engine's context. The target must match the kind, or
 * the cast throws ClassCastException.
 */
package recorder.ui

import android.view.View
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import com.synerix.android.lib.recorder.core.MediaRecorderEngine
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class UiRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val target = target as ContentLoadingProgressBar
                System.currentTimeMillis()
                target.setVisibility(View.VISIBLE)
            }

            else -> {
                val target = target as MediaRecorderEngine
                Toast.makeText(
                    target.context,
                    target.context.getString(R.string.vidma_fail_create_file),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
