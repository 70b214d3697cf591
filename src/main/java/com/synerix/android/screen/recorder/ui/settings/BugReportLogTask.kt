package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.synerix.android.recorder.log.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class BugReportLogTask(private val model: BugReportModel, private val context: Context) : Runnable {

    override fun run() {
        val files = File(L.logDir, "vidma_log").listFiles()
        model.viewModelScope.launch(Dispatchers.Main, block = BugReportModelEmailLogClosure1x1(files, model, context))
    }
}
