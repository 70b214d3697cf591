/*
 * Holds the views of a media player screen: the action icons, the video view, the title row and
 * the submit text. All of them are passed in already found, and the class does no lookup itself.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.synerix.android.lib.media.editor.widget.RecorderVideoView

class MediaPlayerBinding(
    val rootView: ConstraintLayout,
    val deleteIv: ImageView,
    val editIv: ImageView,
    val playExitIv: ImageView,
    val recorderVideoView: RecorderVideoView,
    val shareIv: ImageView,
    val titleLl: LinearLayout,
    val titleTv: TextView,
    val tvSubmitVideo: TextView
)
