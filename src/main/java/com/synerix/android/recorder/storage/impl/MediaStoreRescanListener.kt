/*
 * Scan-completion callback that deletes the MediaStore row the scanner reports for the scanned
 * path.
 */
package com.synerix.android.recorder.storage.impl

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.synerix.android.recorder.storage.media.MediaType

class MediaStoreRescanListener(
    val context: Context,
    val type: MediaType
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // the old entry is still in the MediaStore: remove it
        uri?.let {
            // A null URI skips the delete, and runCatching swallows any delete failure, so the
            // scanner callback does not throw.
            runCatching {
                context.contentResolver.delete(it, null, null)
            }
        }
    }
}
