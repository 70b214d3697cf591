/*
 * Observes recorder output info. Each change is stored in ActivityLifeCycleAgent.latestEngineInfo,
 * converted to JSON with Gson, logged, and saved under record_latest_info. Any exception is
 * printed and swallowed, so if serialization fails the value is still held in memory but the
 * preference stays unchanged.
 */
package com.synerix.android.screen.recorder.util

import androidx.lifecycle.Observer
import com.synerix.android.lib.recorder.core.OutputFileHolder
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.AppLogger
import com.google.gson.Gson

class RecordInfoObserver :
    Observer<OutputFileHolder> {
    override fun onChanged(info: OutputFileHolder) {
        try {
            val time = System.currentTimeMillis()
            ActivityLifeCycleAgent.latestEngineInfo = info
            val infoJson = Gson().toJson(info)
            AppLogger.logVerbose("ActivityLifeCycleAgent") { infoJson }
            AppPrefs.saveString("record_latest_info", infoJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
