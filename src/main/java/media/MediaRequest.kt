/*
 * Describes a media file request. The builder fills in defaults: not video, empty names and
 * storageLocation true.
 */
package media

import android.content.Context

class MediaRequest(
    val context: Context,
    val isVideo: Boolean,
    val fileName: String,
    val ownerTag: String,
    val publicDir: String,
    val storageLocation: Boolean
) {

    class Builder {
        var context: Context? = null
        var isVideo = false
        var fileName = ""
        var ownerTag = ""
        var publicDir = ""
        var storageLocation = true

        /**
         * context must be set before build, or the !! throws.
         */
        fun build() = MediaRequest(context!!, isVideo, fileName, ownerTag, publicDir, storageLocation)
    }
}
