/*
 * Process-wide holder for a lite export: a handler on its own started HandlerThread that runs
 * jobs, a running flag, and the current ExportListener, to which progressListener forwards
 * progress.
 */
package com.synerix.android.lib.media.editor.save

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import com.synerix.android.recorder.base.AppLogger

object LiteExportTask {

    interface ExportListener {

        fun onProgress(percent: Int)

        fun onFinish(success: Boolean, videoUri: Uri?)
    }

    /**
     * Volatile so a write from one thread is seen by reads on another, such as the check in
     * LiteSaveActivity before posting a job.
     */
    @Volatile
    var running = false

    val handler = Handler(HandlerThread("LiteExportTaskThread").apply { start() }.looper)

    var listener: ExportListener? = null

    interface ProgressListener {

        fun onProgress(progress: Int)

        fun onFinish()
    }

    val progressListener = object : ProgressListener {
        override fun onProgress(progress: Int) {
            listener?.onProgress(progress)
        }
        override fun onFinish() {
            AppLogger.logError("LiteExportTask") {
                "onFinish"
            }
        }
    }
}
