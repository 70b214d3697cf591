/*
 * Implements RepairDelegate. Length queries go straight to the view model's compressed-size
 * estimate, and the repair check asks RepairTool whether a valid cache exists for the URI.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Context
import android.net.Uri
import com.synerix.android.lib.recorder.repair.RepairTool
import videorepair.RepairDelegate

class RepairCallback(
    val context: Context,
    val model: VideoViewModel
) : RepairDelegate {
    override fun getRepairedLength(
        path: String,
        duration: Long,
        width: Int,
        height: Int,
        fps: Long,
        size: Long
    ): Long {
        // All six inputs are passed through unchanged, so the result is whatever the model's
        // estimate returns.
        return model.estimateCompressedSize(path, duration, width, height, fps, size)
    }

    override fun canRepair(fileUri: Uri): Boolean {
        return RepairTool.hasValidCache(context, fileUri)
    }
}
