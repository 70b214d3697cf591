package com.synerix.android.recorder.storage.impl

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaType
import com.google.android.gms.internal.ads.i01
import com.google.android.gms.internal.ads.ka0
import com.google.android.gms.internal.ads.nk0
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.text.l_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
            val oldFile = ka0.g(fileUri)
            val oldPath = oldFile.path
            val suffix = l_2.I(oldFile.name, "")
            val newName = "$name.$suffix"
            val newPath = "${oldFile.parent}/$newName"
            val newFile = File(oldFile.parent, newName)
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
                val newVideo = MediaOperateImpl.updateVideoName(context, name, id)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    nk0.b(
                        continuation,
                        Dispatchers.Main.immediate,
                        MediaOperateImplRenameClosure1x1x1x1(newVideo, callback, newFile)
                    )
                }
            } else {
                val newMp3 = MediaOperateImpl.updateMp3Name(context, name, id)
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    nk0.b(
                        continuation,
                        Dispatchers.Main.immediate,
                        MediaOperateImplRenameClosure1x1x1x2(newMp3, callback, newFile)
                    )
                }
            }

            if (MediaOperateImpl.deleteFromMediaStore(context, oldPath).not()) {
                MediaScannerConnection.scanFile(
                    context, arrayOf(oldPath), arrayOf(MimeTypeRegistry.getFileType(oldPath).mimeType),
                    // fail to delete old file, use MediaScannerConnection instead
                    MediaStoreRescanListener(context, type)
                )
            }
            MediaOperateImpl.scanMediaFiles(
                context,
                i01.h(newPath),
                i01.h(MimeTypeRegistry.getFileType(newPath).mimeType)
            )
        }
    }
}
