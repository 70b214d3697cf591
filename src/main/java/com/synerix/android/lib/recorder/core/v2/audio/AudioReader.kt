/*
 * Holds the shared state of one audio capture session: the recorder, the encoder task, the outer
 * callback, a log counter and a volatile stopped flag that the callbacks read.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import com.synerix.android.recorder.base.AppLogger
import app.recorder.ScreenRecorder

class AudioReader {
    var recorder: AudioRecorderV2? = null
    var encoder: AudioEncoderTask? = null
    var listener: AudioCallback? = null

    var logCount = 0

    @Volatile
    var stopped = false

    fun resume2() {
        AppLogger.logVerbose("AudioReader") { "resume" }
        recorder?.resume2()
    }

    fun stop() {
        val isMuted = encoder?.isMuted() ?: false
        ScreenRecorder.countdownLiveData.postValue(isMuted)
        AppLogger.logVerbose("AudioReader") { "stop, is internal mute = $isMuted" }
        recorder?.stop()
    }

    fun handleError(e: Exception) {
        // The stopped check makes error handling run once; an absent or flushing encoder reports
        // onError, otherwise onStop is reported.
        if (!stopped) {
            stopped = true
            val encodeTask = encoder
            if (encodeTask != null && !encodeTask.flushing) {
                listener?.onStop()
            } else {
                listener?.onError(e)
            }
            stop()
        }
    }

}
