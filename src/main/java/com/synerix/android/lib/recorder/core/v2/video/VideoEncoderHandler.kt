/*
 * Runs encoder commands posted to the task's handler. Each command runs on the task's looper
 * thread against the encoder field that VideoEncoderTask shares. One message builds and prepares a
 * new VideoEncoderV2 and hands its input surface to the listener. The others pause, resume, stop
 * or release the current encoder, and do nothing when there is no encoder. Exceptions are recorded
 * to Crashlytics and passed to the listener's onError.
 */
package com.synerix.android.lib.recorder.core.v2.video

import android.os.Handler
import android.os.Message
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * 给 VideoEncoderV2 生成的消息的处理器
 * 内部啥事不干，只交给 VideoEncoderV2 具体执行
 */
class VideoEncoderHandler(private val task: VideoEncoderTask) : Handler.Callback {

    /**
     * with(task) resolves config, audioEnabled, listener and encoder to the task's properties, so
     * assignments here change state the task shares. The trailing true marks every message as
     * consumed.
     */
    override fun handleMessage(msg: Message): Boolean = with(task) {
        try {
            when (msg.what) {
                // 开始
                4002 -> {
                    encoder = VideoEncoderV2(config, audioEnabled).apply {
                        // The listener becomes the encoder's callback before prepare is called.
                        // When listener is null, no callback is set.
                        listener?.let { setCallback(it) }
                    }
                    encoder?.let { e ->
                        if (e.prepare()) {
                            val surface = e.getSurface()
                            listener?.onSurfaceAvailable(surface)
                        }
                    }
                }
                // 暂停
                4003 -> {
                    encoder?.apply {
                        if (AppLogger.isLoggable(Log.DEBUG)) {
                            Log.d("encoder_video", "VideoEncoder pause")
                            if (AppLogger.debugEnabled) {
                                L.log("encoder_video", "VideoEncoder pause")
                            }
                        }
                        // Pause and resume only toggle setPaused. The log goes to logcat when
                        // DEBUG is loggable, and also to L when debugEnabled is set.
                        setPaused(true)
                    }
                }
                // 恢复
                4005 -> {
                    encoder?.apply {
                        if (AppLogger.isLoggable(Log.DEBUG)) {
                            Log.d("encoder_video", "VideoEncoder resume")
                            if (AppLogger.debugEnabled) {
                                L.log("encoder_video", "VideoEncoder resume")
                            }
                        }
                        setPaused(false)
                    }
                }
                // 停止
                4004 -> {
                    // Stop keeps the encoder reference, so a later release message still finds and
                    // releases it.
                    encoder?.stop()
                }
                // 释放
                4001 -> {
                    // This inner catch records a release failure without reaching onError. If
                    // release throws, encoder is not cleared, because the null assignment comes
                    // after the call.
                    try {
                        encoder?.release()
                        encoder = null
                    } catch (t: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            listener?.onError(e)
        }
        true
    }
}
