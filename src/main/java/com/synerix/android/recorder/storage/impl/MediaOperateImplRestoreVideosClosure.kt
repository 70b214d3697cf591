/*
 * Marks video rows as deleted for a list of Uris, matching each row by an id rebuilt from the
 * file's current state; any exception is discarded by runCatching.
 */
package com.synerix.android.recorder.storage.impl

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import app.media.dao.VideoDatabaseHolder
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class MediaOperateImplRestoreVideosClosure(
    val context: Context,
    val uris: List<Uri>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            VideoDatabaseHolder.getDatabase(context)?.videoDao()?.apply {
                // ids are built from path, size and modification time of files still on disk
                val ids = uris.filter { URLUtil.isFileUrl(it.toString()) }
                    .mapNotNull { uri ->
                        val file = File(uri.path!!)
                        if (file.exists()) {
                            (file.path + file.length() + file.lastModified()).hashCode()
                        } else {
                            null
                        }
                    }
                if (ids.isNotEmpty()) {
                    // A null database or dao skips the whole block, and an empty id list skips
                    // this call.
                    markDeleted(0L, ArrayList(ids))
                }
            }
        }
    }
}
