/*
 * Handles CachingMuxer's cache messages on its handler thread: 1001 saves the cached result bytes
 * through RepairTool for the output Uri, and 1002 clears that cache and drops the context.
 */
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
                        // mFirstCache is false while the write runs and set true afterwards even
                        // when it throws an exception; a null mCacheResult writes nothing and
                        // leaves mCacheFailed as it was.
                        mFirstCache = false
                        val start = System.currentTimeMillis()
                        mCacheResult?.let { bytes ->
                            mCacheFailed = !RepairTool.cacheRepairData(mContext!!, mOutputUri!!, bytes)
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
                        // A null mContext or mOutputUri throws at !! and lands here, so a 1001
                        // handled after 1002 cleared mContext records mCacheFailed = true.
                        mCacheFailed = true
                    }
                    mFirstCache = true
                }
                1002 -> {
                    mContext?.let {
                        mOutputUri?.let { uri ->
                            RepairTool.clearMediaCache(it, uri)
                        }
                    }
                    mContext = null
                }
            }
            return true
        }
    }
}
