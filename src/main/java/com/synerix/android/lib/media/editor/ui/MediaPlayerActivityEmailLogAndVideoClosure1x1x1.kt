/*
 * Builds a log file from the given files, passing it the "email" value from remote config, on the
 * calling coroutine's dispatcher, and returns whatever `LogUploadUtil.buildLogFile` produces.
 */
package com.synerix.android.lib.media.editor.ui

import java.io.File
import kotlinx.coroutines.CoroutineScope
import com.synerix.android.recorder.base.LogUploadUtil
import com.synerix.android.recorder.base.RRemoteConfigUtil

internal class MediaPlayerActivityEmailLogAndVideoClosure1x1x1(
    private val files: Array<File>
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? {
        val email = RRemoteConfigUtil.remoteConfig("email")
        return LogUploadUtil.buildLogFile(email, files)
    }
}
