/*
 * Renames a media file on disk to a new base name in the same folder, keeping its extension, then
 * updates the app database and the system media index to match the new path. It runs as a suspend
 * block on a coroutine scope. Results reach the callback on the main thread through small closure
 * objects. Any exception thrown is caught by runCatching and discarded.
 */
package com.synerix.android.recorder.storage.impl

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaType
import androidx.core.net.toFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.MimeTypeRegistry

internal class MediaOperateImplRenameClosure(
    val fileUri: Uri,
    val name: String,
    val type: MediaType,
    val context: Context,
    val id: Int,
    val callback: MediaOperateCallback?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val oldFile = fileUri.toFile()
            val oldPath = oldFile.path
            // The suffix is the text after the last dot. For example, clip.mp4 renamed with name
            // trip gives newName trip.mp4 and newPath <parent>/trip.mp4.
            val suffix = oldFile.name.substringAfterLast('.', "")
            val newName = "$name.$suffix"
            val newPath = "${oldFile.parent}/$newName"
            val newFile = File(oldFile.parent, newName)
            // renameTo reports failure by returning false rather than throwing. In that case the
            // old path is rescanned, id, callback, type and name go to RenameScanListener, and the
            // early return skips every success step below.
            if (oldFile.renameTo(newFile).not()) {
                // failure
                MediaScannerConnection.scanFile(
                    context, arrayOf(oldPath), arrayOf(MimeTypeRegistry.getFileType(newPath).mimeType),
                    RenameScanListener(id, context, callback, type, name)
                )
                return@runCatching
            }
            // success: the updated record is reported on the main thread
            if (type == MediaType.VIDEO) {
                // The database record is updated before the switch to the main thread, so the
                // closure passed to withContext carries the updated record and newFile to the
                // callback.
                val newVideo = MediaOperateImpl.updateVideoName(context, name, id)
                withContext(
                        Dispatchers.Main.immediate,
                        MediaOperateImplRenameClosure1x1x1x1(newVideo, callback, newFile)
                )
            } else {
                val newMp3 = MediaOperateImpl.updateMp3Name(context, name, id)
                withContext(
                        Dispatchers.Main.immediate,
                        MediaOperateImplRenameClosure1x1x1x2(newMp3, callback, newFile)
                )
            }

            // The stale entry for oldPath is removed only after the callback step has run. If
            // deleteFromMediaStore returns false, a scan of oldPath is used instead.
            if (MediaOperateImpl.deleteFromMediaStore(context, oldPath).not()) {
                MediaScannerConnection.scanFile(
                    context, arrayOf(oldPath), arrayOf(MimeTypeRegistry.getFileType(oldPath).mimeType),
                    // fail to delete old file, use MediaScannerConnection instead
                    MediaStoreRescanListener(context, type)
                )
            }
            // This step is reached on every successful rename, so the new path is always indexed
            // last.
            MediaOperateImpl.scanMediaFiles(
                context,
                listOf(newPath),
                listOf(MimeTypeRegistry.getFileType(newPath).mimeType)
            )
        }
    }
}
