/*
 * Implements the repair library's callback by forwarding to VideoViewModel. The size estimate is
 * passed through unchanged. The cache check uses the view model's Application context, so it does
 * not rely on an Activity.
 */
package com.synerix.android.screen.recorder.ui.main

import android.net.Uri
import repair.RepairCallback
import com.synerix.android.lib.recorder.repair.RepairTool

/**
 * video repair callback
 */
class VideoRepairCallback(val viewModel: VideoViewModel) : RepairCallback {

    override fun estimateFileSize(
        filePath: String?,
        durationMs: Long,
        width: Int,
        height: Int,
        frameRate: Long,
        bitRate: Long
    ): Long {
        return viewModel.estimateFileSize(
            filePath,
            durationMs,
            width,
            height,
            frameRate,
            bitRate
        )
    }

    override fun hasValidCache(uri: Uri): Boolean {
        return RepairTool.hasValidCache(viewModel.getApplication(), uri)
    }

}
