package com.synerix.android.lib.recorder.core.muxer

import android.os.Handler
import android.os.Message
import android.util.Log
import com.synerix.android.lib.recorder.repair.RepairTool
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

class RepairMessageCallback(val repairImpl: CachingMuxer) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        with(repairImpl) {
            when (msg.what) {
                1001 -> {
                    try {
                        firstCache = false
                        val start = System.currentTimeMillis()
                        cacheResult?.let { bytes ->
                            cacheFailed = !RepairTool.saveRepairData(context!!, outputUri!!, bytes)
                            val spend = System.currentTimeMillis() - start
                            if (AppLogger.isLoggable(2)) {
                                val message = "write media info use: $spend"
                                Log.v("VidmaMuxerImpl", message)
                                if (AppLogger.debugEnabled) {
                                    L.v("VidmaMuxerImpl", message)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cacheFailed = true
                    }
                    firstCache = true
                }
                1002 -> {
                    context?.let {
                        outputUri?.let { uri ->
                            RepairTool.clearMediaCache(it, uri)
                        }
                    }
                    context = null
                }
            }
            return true
        }
    }
}
