/*
 * Pairs an image action with the Uris it targets; each instance gets its own new empty list by
 * default.
 */
package events

import android.net.Uri
import com.synerix.android.recorder.base.app.ImageAction

data class ImageActionEvent(
    val action: ImageAction,
    val uris: MutableList<Uri> = arrayListOf()
)
