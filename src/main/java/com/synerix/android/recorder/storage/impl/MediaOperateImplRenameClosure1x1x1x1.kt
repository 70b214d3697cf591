/*
 * Reports a rename result: a non-null MediaVideo goes to onVideo, otherwise the new file is
 * wrapped as a file Uri for onFileUri. Returns null when no callback is set.
 */
package com.synerix.android.recorder.storage.impl

import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaVideo
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplRenameClosure1x1x1x1(
    private val newVideo: MediaVideo?,
    private val callback: MediaOperateCallback?,
    private val newFile: File
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return if (newVideo == null) {
            callback?.onFileUri(Uri.fromFile(newFile))
        } else {
            callback?.onVideo(newVideo)
        }
    }
}
