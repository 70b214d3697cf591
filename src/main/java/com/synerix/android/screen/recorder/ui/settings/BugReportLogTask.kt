/*
 * Passes the files in the vidma_log folder to the model's emailLog. The array is null when the
 * folder can't be listed.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import com.synerix.android.recorder.log.L
import java.io.File

class BugReportLogTask(private val model: BugReportModel, private val context: Context) : Runnable {

    override fun run() {
        model.emailLog(context, File(L.logDir, "vidma_log").listFiles())
    }
}
