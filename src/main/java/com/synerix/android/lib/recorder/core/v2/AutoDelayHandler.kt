package com.synerix.android.lib.recorder.core.v2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L

/**
 * Alternates between resuming and pausing the engine, rescheduling the opposite action every 30 seconds.
 */
@SuppressLint("HandlerLeak")
class AutoDelayHandler(private val engine: MediaCodecEngineV2) : Handler() {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            engine.modeCmd -> {
                engine.startRecording()
                engine.errorCount++
                val tag = MediaCodecEngineV2.TAG
                if (AppLogger.isLoggable(4)) {
                    val text = "method->autoDelayResume mAutoResumeTime: ${engine.errorCount}"
                    Log.i(tag, text)
                    if (AppLogger.debugEnabled) {
                        L.d(tag, text)
                    }
                }
                val message = Message()
                message.what = engine.modeSwitch
                engine.autoHandler.value.sendMessageDelayed(message, 1000 * 30L)
            }
            engine.modeSwitch -> {
                engine.stopRecording()
                engine.retryCount++
                val tag = MediaCodecEngineV2.TAG
                if (AppLogger.isLoggable(4)) {
                    val text = "method->autoDelayPause mAutoPauseTime: ${engine.retryCount}"
                    Log.i(tag, text)
                    if (AppLogger.debugEnabled) {
                        L.d(tag, text)
                    }
                }
                val message = Message()
                message.what = engine.modeCmd
                engine.autoHandler.value.sendMessageDelayed(message, 1000 * 30L)
            }
        }
    }
}
