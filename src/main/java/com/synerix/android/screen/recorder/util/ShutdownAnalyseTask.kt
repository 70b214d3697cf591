/*
 * A Runnable that inspects a recording's output file, logs analytics events about it, and then
 * stops the ShutdownAnalyser thread. The first step logs when the path is missing or is not an
 * existing regular file. The second branches on info.displayName: a "mediacodec" output is checked
 * for a repairable cache, and a "media_recorder" output for readable metadata. Each step has its
 * own catch, so a failure in the first still lets the second run.
 */
package com.synerix.android.screen.recorder.util

import android.content.Context
import android.media.MediaMetadataRetriever
import com.synerix.android.lib.recorder.core.OutputFileHolder
import com.synerix.android.lib.recorder.repair.RepairTool
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import java.io.File
import analytics.EventTracker

class ShutdownAnalyseTask(
    val info: OutputFileHolder,
    val analyser: ShutdownAnalyser,
    val context: Context
) : Runnable {

    override fun run() {
        try {
            val fileUri = info.getFileUri()
            val path = fileUri?.path
            var isFileExists = true

            if (path == null
                || !File(path).isFile
                || !File(path).exists()
            ) {
                isFileExists = false
            }
            if (!isFileExists) {
                EventTracker.logEvent("dev_shutdown_file_not_exists")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if ("mediacodec" == info.displayName) {
                EventTracker.logEvent("dev_shutdown_mediacodec")
                info.getFileUri()?.let { uri ->
                    val isFixable = RepairTool.hasValidCache(context, uri)
                    EventTracker.logEvent("dev_shutdown_fix_able", ShutdownAnalyseAnalyseClosure2x2x1(isFixable))
                }
            } else if (
                "media_recorder" == info.displayName
            ) {
                EventTracker.logEvent("dev_shutdown_media_recorder")
                info.getFileUri()?.let { uri ->
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(context, uri)
                    val duration = MediaOperateImpl.getDuration(retriever)
                    val width = MediaOperateImpl.getVideoWidth(retriever)
                    val height = MediaOperateImpl.getVideoHeight(retriever)
                    retriever.release()
                    // The file counts as usable only when duration, width and height are all
                    // positive; a zero-length duration marks it unusable.
                    val isFileUsable = duration > 0 && width > 0 && height > 0
                    EventTracker.logEvent("dev_shutdown_media_recorder_file_usable", ShutdownAnalyseAnalyseClosure2x3x1(isFileUsable))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Ends the analyser's HandlerThread once this task finishes. quitSafely still delivers
        // messages already due but drops later ones, so the analyser cannot be reused afterward.
        analyser.thread.quitSafely()
    }
}
