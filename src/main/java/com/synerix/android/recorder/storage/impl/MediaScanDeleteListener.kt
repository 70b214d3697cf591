/*
 * Scan-completion callback. Once the media scanner returns a content URI for the scanned file, it
 * deletes that entry through MediaOperateImpl.deleteViaContentResolver with the stored context,
 * type, callback and id. A null URI does nothing.
 */
package com.synerix.android.recorder.storage.impl

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaType

class MediaScanDeleteListener(
    val id: Int,
    val context: Context,
    val callback: MediaOperateCallback?,
    val type: MediaType,
    val path: String?
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        uri?.let {
            MediaOperateImpl.deleteViaContentResolver(context, it, type, callback, id)
        }
    }
}
