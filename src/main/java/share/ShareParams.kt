/*
 * Mutable bundle of share inputs: URIs, optional extra text and a chooser flag.
 */
package share

import android.net.Uri

class ShareParams(
    var uris: ArrayList<Uri> = arrayListOf(),
    var extra: String? = null,
    var showChooser: Boolean = false
)
