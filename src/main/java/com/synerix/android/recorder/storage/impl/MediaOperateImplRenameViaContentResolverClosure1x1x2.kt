/*
 * Suspend block that passes the renamed video record to the callback's onVideo. The scope argument
 * goes unused, and a missing callback yields null.
 */
package com.synerix.android.recorder.storage.impl

import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaVideo
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplRenameViaContentResolverClosure1x1x2(
    val callback: MediaOperateCallback?,
    val newVideo: MediaVideo
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return callback?.onVideo(newVideo)
    }
}
