/*
 * Describes a media item to edit: its Uri, an optional placement and whether it came from
 * recording.
 */
package edit

import android.net.Uri

data class MediaEditBean(
    val uri: Uri,
    val adPlacement: String? = null,
    val fromRecord: Boolean = false
)
