/*
 * Deletes a media file named by a file Uri and keeps the app database and MediaStore in step, as a
 * suspend closure run with a coroutine scope. A direct file delete comes first, and the Uri goes
 * to the callback on the main thread. Then the matching database row and the MediaStore entry are
 * removed. If any of these steps does not end the work, the path is handed to the media scanner.
 */
package com.synerix.android.recorder.storage.impl

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaType
import androidx.core.net.toFile
import app.media.dao.VideoDatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.MimeTypeRegistry

internal class MediaOperateImplDeleteClosure(
    private val fileUri: Uri,
    private val context: Context,
    private val id: Int,
    private val callback: MediaOperateCallback?,
    private val type: MediaType
) : suspend (CoroutineScope) -> Unit {

    /**
     * Any exception in runCatching, such as toFile on a non-file Uri scheme or a null path, is
     * swallowed and leads to the media scan below.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 尝试进行一次普通删除
        runCatching {
            // 文件不存在时只回调，不做其他处理
            val file = fileUri.toFile()
            if (file.exists().not()) {
                // Only the callback moves to the main dispatcher; file and database work stay on
                // the caller's dispatcher.
                withContext(Dispatchers.Main.immediate) {
                    callback?.onFileUri(fileUri)
                }
                // Returning here leaves invoke entirely, so an already missing file is never
                // scanned.
                return
            }
            // 尝试进行文件删除
            val deleted = file.delete()
            if (deleted) {
                withContext(Dispatchers.Main.immediate) {
                    callback?.onFileUri(fileUri)
                }
            }
            // 删除数据库中资源
            if (deleted && id != 0) {
                // An id of 0 skips this step; the nested runCatching keeps a database failure from
                // blocking the MediaStore removal.
                runCatching {
                    when (type) {
                        MediaType.VIDEO -> {
                            VideoDatabaseHolder.getDatabase(context)?.videoDao()?.restoreVideo(id)
                        }

                        MediaType.MP3 -> {
                            VideoDatabaseHolder.getDatabase(context)?.mp3Dao()?.restoreAudio(id)
                        }

                        else -> {}
                    }
                }
            }
            // Only a successful delete plus a true MediaStore result ends here; every other
            // outcome falls through to the scan.
            if (deleted && MediaOperateImpl.deleteFromMediaStore(context, fileUri.path!!)) {
                return
            }
        }
        // 其余情况交给媒体扫描处理该路径
        val path = fileUri.path
        MediaScannerConnection.scanFile(
            context,
            arrayOf(path),
            arrayOf(MimeTypeRegistry.getFileType(path).mimeType),
            MediaScanDeleteListener(id, context, callback, type, path)
        )
    }
}
