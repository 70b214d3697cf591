/*
 * Activity that lazily reads the media Uris to preview from its launch intent.
 */
package com.synerix.android.lib.previewer.ui

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

class PreviewActivity : AppCompatActivity() {
    /**
     * A missing or non-array extra gives an empty array, and any item that is not a Uri is
     * dropped.
     */
    private val previewMediaUris by lazy {
        (intent.extras?.get("preview_media_uris") as? Array<*>)?.filterIsInstance<Uri>()?.toTypedArray() ?: arrayOf()
    }
}
