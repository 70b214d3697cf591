/*
 * Logs each recorder state change. On Error or End it removes the saved record_latest_info
 * preference and clears ActivityLifeCycleAgent.latestEngineInfo, which undoes what
 * RecordInfoObserver stores. Every other state is only logged.
 */
package com.synerix.android.screen.recorder.util

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.AppLogger

class RecordStateObserver :
    Observer<RecordState> {
    override fun onChanged(state: RecordState) {
        AppLogger.logDebug("ActivityLifeCycleAgent") {
            "ActivityLifeCycleAgent::recordStateObserver ${state.name}"
        }
        when (state) {
            // Only these two states count as finished. Pause or other interim states keep the
            // saved info.
            RecordState.Error,
            RecordState.End -> {
                AppLogger.logVerbose("ActivityLifeCycleAgent") { "finish state: $state" }
                AppPrefs.removePref("record_latest_info")
                ActivityLifeCycleAgent.latestEngineInfo = null
            }
            else -> {

            }
        }
    }

}
