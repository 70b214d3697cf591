/*
 * Delivers the renamed audio record to the callback's onMp3 when invoked. With no callback,
 * nothing is called and the block returns null.
 */
package com.synerix.android.recorder.storage.impl

import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaMp3
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplRenameViaContentResolverClosure1x1x4(
    val callback: MediaOperateCallback?,
    val newMp3: MediaMp3
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return callback?.onMp3(newMp3)
    }
}
