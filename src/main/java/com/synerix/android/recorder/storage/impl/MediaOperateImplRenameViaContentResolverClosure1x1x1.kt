/*
 * Suspend block that hands the file Uri to the callback's onFileUri. It yields null when no
 * callback is set.
 */
package com.synerix.android.recorder.storage.impl

import android.net.Uri
import callback.MediaOperateCallback
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplRenameViaContentResolverClosure1x1x1(
    val callback: MediaOperateCallback?,
    val fileUri: Uri
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return callback?.onFileUri(fileUri)
    }
}
