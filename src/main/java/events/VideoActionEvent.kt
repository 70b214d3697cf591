/*
 * Pairs a video action with the Uris it targets; each instance gets its own new empty list by
 * default.
 */
package events

import android.net.Uri
import com.synerix.android.recorder.base.app.VideoAction

data class VideoActionEvent(
    val action: VideoAction,
    val uris: MutableList<Uri> = arrayListOf()
)
