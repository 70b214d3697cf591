/*
 * Scan-completion listener that deletes the video entry found by the media scanner, calling
 * deleteViaContentResolver with the stored mediaId and no callback.
 */
package com.synerix.android.recorder.storage.impl

import android.app.Application
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import com.synerix.android.recorder.storage.media.MediaType

class VideoScanListener(
    application: Application,
    val mediaId: Int
) : MediaScannerConnection.OnScanCompletedListener {

    val context: Context = application

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // A null uri from the scanner leads to no delete at all.
        uri?.let {
            MediaOperateImpl.deleteViaContentResolver(
                context,
                it,
                MediaType.VIDEO,
                null,
                mediaId
            )
        }
    }
}
