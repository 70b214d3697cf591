package com.synerix.android.lib.recorder.core.muxer

import android.os.Handler
import android.os.Message
import android.util.Log
import com.synerix.android.lib.recorder.util.getSimpleClassName
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import memory.MemoryMonitor
import analytics.EventTracker
import java.util.Locale

private const val TAG = "Mp4MuxerImpl"

class MuxerMessageCallback(val muxerImpl: Mp4MuxerImpl) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        with(muxerImpl) {
            when (msg.what) {
                Mp4MuxerImpl.MSG_FRAME -> {
                    if (msg.obj != null && !released && !stopping) {
                        val frame = msg.obj as Mp4MuxerImpl.Frame
                        muxer?.let {
                            try {
                                it.writeSampleData(frame.trackIndex, frame.bufferInfo, frame.byteBuffer)
                                calcFileSize(frame.bufferInfo.size)
                                if ((System.currentTimeMillis() - frame.enqueueTime) > 1000 && !delayReported) {
                                    delayReported = true
                                    if (AppLogger.isLoggable(2)) {
                                        Log.v(TAG, "writeSampleData delay 1000ms")
                                        if (AppLogger.debugEnabled) {
                                            L.v(TAG, "writeSampleData delay 1000ms")
                                        }
                                    }
                                    EventTracker.onEvent(
                                        "dev_muxer_write_frame_delay_1000"
                                    ) {
                                        putString("type", it.getSimpleClassName())
                                    }
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                if (e is OutOfMemoryError) {
                                    MemoryMonitor.lowMemory.value = true
                                }
                                val noSpaceLeft =
                                    e.message?.lowercase(Locale.UK)
                                        ?.contains("no space left on device") == true
                                if (noSpaceLeft) {
                                    EventTracker.logEvent("dev_muxer_space_left_on_device")
                                    listener?.onLowSpace()
                                }

                                listener?.onSpaceExhausted()
                                release()
                                EventTracker.onEvent("dev_muxer_exception") {
                                    putString("type", e.message)
                                }
                            }
                        }
                    }
                }
                Mp4MuxerImpl.MSG_RELEASE -> {
                    if (!released) {
                        released = true
                        muxer?.let {
                            try {
                                it.release()
                            } catch (e: Throwable) {
                                AppLogger.logError(TAG, "release muxer exception: ${e.message}")
                            }
                            try {
                                descriptor?.close()
                            } catch (e: Throwable) {
                                AppLogger.logError(TAG, "close pdf exception: ${e.message}")
                            }
                            if (AppLogger.isLoggable(2)) {
                                Log.v(TAG, "*** MSG_RELEASE ***")
                                if (AppLogger.debugEnabled) {
                                    L.v(TAG, "*** MSG_RELEASE ***")
                                }
                            }
                        }
                        muxer = null
                        listener?.onReleased(!autoStopped)
                    }
                }
            }
            return true
        }
    }
}
