package com.synerix.android.lib.media.editor.ui

import java.io.File
import kotlinx.coroutines.CoroutineScope
import logging.LogCenter

internal class MediaPlayerActivityEmailLogAndVideoClosure1x1x1(
    private val files: Array<File>
) : suspend (CoroutineScope) -> File? {

    override suspend fun invoke(scope: CoroutineScope): File? {
        val email = LogCenter.getString("email", "")
        return LogCenter.Packer.packLogs(email, files)
    }
}
