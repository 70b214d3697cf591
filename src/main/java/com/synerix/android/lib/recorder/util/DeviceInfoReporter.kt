/*
 * Attaches device facts to Crashlytics as custom keys: brand, model, SDK level, first supported
 * ABI and, when available, total and available memory and the low-memory flag. StateObserver, on
 * each observed Throwable, first refreshes those keys and then records the exception, so every
 * reported error carries the memory figures current at that moment. errorLiveData is a nullable
 * shared holder that starts as null.
 */
package com.synerix.android.lib.recorder.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.crashlytics.FirebaseCrashlytics

object DeviceInfoReporter {

    var errorLiveData: MutableLiveData<Throwable>? = null

    fun reportDeviceInfo(app: Application) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("brand", Build.BRAND)
        crashlytics.setCustomKey("model", Build.MODEL)
        crashlytics.setCustomKey("sdk", Build.VERSION.SDK_INT.toString())
        // An empty string is used when no ABI is listed.
        crashlytics.setCustomKey("abi", Build.SUPPORTED_ABIS.firstOrNull().orEmpty())
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // The memory keys are skipped when the service is not an ActivityManager.
        if (am != null) {
            val memoryInfo = ActivityManager.MemoryInfo()
            am.getMemoryInfo(memoryInfo)
            crashlytics.setCustomKey("total_mem", memoryInfo.totalMem.toString())
            crashlytics.setCustomKey("avail_mem", memoryInfo.availMem.toString())
            crashlytics.setCustomKey("low_memory", memoryInfo.lowMemory.toString())
        }
    }

    class StateObserver(private val app: Application) : Observer<Throwable> {
        override fun onChanged(value: Throwable) {
            reportDeviceInfo(app)
            FirebaseCrashlytics.getInstance().recordException(value)
        }
    }
}
