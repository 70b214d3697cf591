/*
 * Logs memory figures at debug level under the tag MemoryUtil. One method reports this process's
 * heap limits in bytes from Runtime. The other asks ActivityManager for device-wide memory and
 * reports it in kilobytes.
 */
package com.synerix.android.recorder.base.utils

import android.app.ActivityManager
import android.content.Context

import com.synerix.android.recorder.base.AppLogger

object MemoryUtil {
    @JvmStatic
    fun logAppMemoryData() {
        val maxMemory = Runtime.getRuntime().maxMemory()
        // totalMemory is the heap claimed so far, not the cap. Used heap is totalMemory minus
        // freeMemory.
        val totalMemory = Runtime.getRuntime().totalMemory()
        val freeMemory = Runtime.getRuntime().freeMemory()
        val msg = "appMemoryInfo - maxMemory: $maxMemory totalMemory: $totalMemory freeMemory: $freeMemory"
        AppLogger.logDebug("MemoryUtil") { msg }
    }

    @JvmStatic
    fun logPhoneMemoryData(context: Context) {
        val memoryInfo = ActivityManager.MemoryInfo()
        val actManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        actManager.getMemoryInfo(memoryInfo)
        // Dividing by a Float keeps fractions, so 1536 bytes is logged as 1.5kb rather than 1.
        val kb = 1024f
        // 当前系统剩余内存（kb）
        val availMem = memoryInfo.availMem / kb
        // 获取总运行内存（kb）
        val totalMem = memoryInfo.totalMem / kb
        // 系统内存地点阈值（kb）
        val threshold = memoryInfo.threshold / kb
        // 系统内存地点状况
        val lowMemory = memoryInfo.lowMemory
        val msg = "phoneMemoryInfo - totalMem:${totalMem}kb availMem: ${availMem}kb lowMemory:$lowMemory threshold: ${threshold}kb"
        AppLogger.logDebug("MemoryUtil") { msg }
    }
}
