/*
 * Runs a HandlerThread whose Handler hands messages to AudioRecorderHandler, and holds the
 * microphone and internal VidmaAudioRecord instances. Each startReadFrame call reads one frame
 * from each record that is present, wraps it with that source's volume from app preferences, hands
 * the pair to listener as a RecordFrame and posts message 10001 again, so reading runs as a
 * self-rescheduling loop on that thread. resume2 starts that loop again. stop clears running and
 * posts 10004, then 10002. releaseRecorder2 frees both records and the lazily created executor,
 * then quits the thread.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.os.Handler
import android.os.HandlerThread
import com.synerix.android.lib.recorder.ui.other.MicUnavailableActivity
import com.synerix.android.recorder.base.app.AppPrefs
import encode.config.AudioEncodeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/**
 * Reads the microphone and/or the internal audio on its own thread and hands each pair of frames to the listener.
 * The messages are handled by AudioRecorderHandler.
 */
class AudioRecorderV2(val context: Context, val config: AudioEncodeConfig) {

    private val thread = HandlerThread("AudioRecorderV2").apply { start() }

    val handler = Handler(thread.looper, AudioRecorderHandler(this))

    /**
     * Volatile because other threads read and replace the records.
     */
    @Volatile
    var micRecord: VidmaAudioRecord? = null

    @Volatile
    var internalRecord: VidmaAudioRecord? = null

    var listener: AudioDataListener? = null

    /**
     * Lazy, so the executor thread exists only if something uses it.
     */
    val executors = lazy { Executors.newSingleThreadExecutor() }

    @Volatile
    var idle = false

    @Volatile
    var running = false

    var dstChannelCount = config.channelCount

    /**
     * Stored percentages become factors: 80 becomes 0.8f. The value is read once at construction,
     * so later preference changes do not apply to this recorder.
     */
    private val micVolume = AppPrefs.getMicVolume() / 100f

    private val soundVolume = AppPrefs.getSoundVolume() / 100f

    fun createConfig(channelMask: Int): AudioParams {
        return AudioParams().apply {
            sampleRate = config.sampleRate
            channelConfig = channelMask
            // Only CHANNEL_IN_STEREO yields two channels; any other mask counts as mono.
            channelCount = if (channelMask == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
        }
    }

    fun startReadFrame() {
        val micFrame = micRecord?.readFrame()?.let { frame ->
            frame.data?.let { PcmFrame(it, frame.bytesRead, frame.channels, micVolume) }
        }
        val internalFrame = internalRecord?.readFrame()?.let { frame ->
            frame.data?.let { PcmFrame(it, frame.bytesRead, frame.channels, soundVolume) }
        }
        // A frame is sent only if at least one source returned data. The timestamp is
        // System.nanoTime in microseconds, taken after both reads.
        if (micFrame != null || internalFrame != null) {
            listener?.onFrame(
                RecordFrame(
                    micFrame = micFrame,
                    internalFrame = internalFrame,
                    dstChannels = dstChannelCount,
                    pts = System.nanoTime() / 1000,
                    isAutoVolume = config.enableAec
                )
            )
        }
        // Posted every time, even when neither source returned data.
        handler.sendEmptyMessage(10001)
    }

    fun releaseRecorder2() {
        micRecord?.releaseRecorder3()
        internalRecord?.releaseRecorder3()
        micRecord = null
        internalRecord = null
        // Checking isInitialized avoids creating an executor only to shut it down.
        if (executors.isInitialized()) {
            executors.value.shutdown()
        }
        thread.quitSafely()
    }

    fun resume2() {
        running = true
        // Removing pending 10001 messages first keeps two read loops from being queued at once,
        // which would double the read rate.
        handler.removeMessages(10001)
        handler.sendEmptyMessage(10001)
    }

    fun stop() {
        running = false
        handler.sendEmptyMessage(10004)
        handler.sendEmptyMessage(10002)
    }

    fun noVoiceNotification() {
        // Starts the activity on the main thread. NEW_TASK is required when starting an activity
        // from a context that is not an activity, and CLEAR_TASK replaces any existing task.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val intent = Intent(context, MicUnavailableActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("extra_mic_interrupted", true)
            context.startActivity(intent)
        }
    }
}
