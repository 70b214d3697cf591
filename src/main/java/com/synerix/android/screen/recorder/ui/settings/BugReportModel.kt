/*
 * ViewModel for the bug report screen. status starts from the stored report status and defaults to
 * idle. loading starts as false. emailLog launches the email closure in the model's scope.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synerix.android.recorder.base.app.AppPrefs
import kotlinx.coroutines.launch
import java.io.File

class BugReportModel : ViewModel() {

    val status = MutableLiveData(
        AppPrefs.appPrefs.getString("report_log_status_key", "report_log_status_idle") ?: "report_log_status_idle"
    )

    val loading = MutableLiveData(false)

    fun emailLog(context: Context, logFiles: Array<File>?) {
        // viewModelScope cancels the launched work when the ViewModel is cleared.
        viewModelScope.launch(block = BugReportModelEmailLogClosure1x1(logFiles, this, context))
    }
}
