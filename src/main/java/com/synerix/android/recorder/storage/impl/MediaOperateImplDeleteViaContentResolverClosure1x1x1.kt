/*
 * Reports a deleted file's Uri to the callback and returns the callback's result, or null when no
 * callback is set.
 */
package com.synerix.android.recorder.storage.impl

import android.net.Uri
import callback.MediaOperateCallback
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplDeleteViaContentResolverClosure1x1x1(
    private val callback: MediaOperateCallback?,
    private val fileUri: Uri
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return callback?.onFileUri(fileUri)
    }
}
