/*
 * Holds four views as read-only properties: a root ConstraintLayout, a FrameLayout container, a
 * RecorderVideoView and a Toolbar. It has no binding logic.
 */
package app.databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.synerix.android.lib.media.editor.widget.RecorderVideoView

class MediaEditBinding(
    val root: ConstraintLayout,
    val editContainer: FrameLayout,
    val recorderVideoView: RecorderVideoView,
    val toolBar: Toolbar
)
