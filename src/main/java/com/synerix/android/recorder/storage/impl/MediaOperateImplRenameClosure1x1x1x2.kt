/*
 * Reports a rename result: a non-null MediaMp3 goes to onMp3, otherwise the new file is wrapped as
 * a file Uri for onFileUri. Returns null without a callback.
 */
package com.synerix.android.recorder.storage.impl

import android.net.Uri
import callback.MediaOperateCallback
import com.synerix.android.recorder.storage.media.MediaMp3
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class MediaOperateImplRenameClosure1x1x1x2(
    private val newMp3: MediaMp3?,
    private val callback: MediaOperateCallback?,
    private val newFile: File
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return if (newMp3 == null) {
            callback?.onFileUri(Uri.fromFile(newFile))
        } else {
            callback?.onMp3(newMp3)
        }
    }
}
