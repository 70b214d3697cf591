/*
 * Describes one music item found on the device, with its id, Uri, size, date, title, duration,
 * path and album art.
 */
package music

import android.net.Uri

data class MusicData(
    val id: Long,
    val uri: Uri,
    val size: Long,
    val dateAdded: Long,
    val title: String,
    val duration: Long,
    val path: String,
    val albumArt: String
)
