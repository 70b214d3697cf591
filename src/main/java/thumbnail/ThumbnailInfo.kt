/*
 * Pairs a thumbnail URI with an integer repair state.
 */
package thumbnail

import android.net.Uri

data class ThumbnailInfo(val uri: Uri, val repairState: Int)
