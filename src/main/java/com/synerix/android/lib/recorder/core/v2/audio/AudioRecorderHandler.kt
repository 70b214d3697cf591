/*
 * Runs audio capture commands delivered as Handler messages for an AudioRecorderV2. Code 10003
 * builds internal and/or microphone VidmaAudioRecord instances for the configured source,
 * registers a recording-config callback on the microphone on Android Q and later, starts recording
 * and begins reading frames. It reports an error instead when neither record could be created.
 * Code 10001 continues reading while the recorder is running, 10002 releases the recorder and
 * 10004 reports end of stream to the recorder's listener.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.AudioFormat
import android.os.Build
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.base.AppLogger
import analytics.EventTracker
import android.os.Handler
import android.os.Message

class AudioRecorderHandler(private val recorder: AudioRecorderV2) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Create the audio records for the configured source and start reading
            10003 -> {
                // INTERNAL captures stereo and falls back to a mono microphone; MIC captures mono;
                // MIC_AND_INTERNAL tries both independently, so either may be missing; any other
                // source leaves both records null.
                when (recorder.config.audioSource) {
                    SimpleAudioSource.INTERNAL -> {
                        VidmaAudioRecord().let { vidmaAudioRecord ->
                            val recordConfig =
                                recorder.createConfig(AudioFormat.CHANNEL_IN_STEREO)
                            // A false return means the record was not created; the failure is
                            // tracked and logged, and the microphone fallback below then runs.
                            if (vidmaAudioRecord.createAudioRecord(
                                    SimpleAudioSource.INTERNAL, recordConfig
                                )
                            ) {
                                recorder.internalRecord = vidmaAudioRecord
                            } else {
                                EventTracker.logEvent("dev_create_internal_record_fail")
                                AppLogger.logVerbose("AudioRecorderV2") {
                                    "create internal recorder failed!"
                                }
                            }
                        }
                        // Fall back to the microphone when internal audio is unavailable
                        if (recorder.internalRecord == null) {
                            val recordConfig =
                                recorder.createConfig(AudioFormat.CHANNEL_IN_MONO)
                            VidmaAudioRecord().let { vidmaAudioRecordMic ->
                                if (vidmaAudioRecordMic.createAudioRecord(
                                        SimpleAudioSource.MIC,
                                        recordConfig
                                    )
                                ) {
                                    recorder.micRecord = vidmaAudioRecordMic
                                }
                            }
                        }
                    }
                    SimpleAudioSource.MIC -> {
                        val recordConfig = recorder.createConfig(AudioFormat.CHANNEL_IN_MONO)
                        VidmaAudioRecord().let { vidmaAudioRecordMic ->
                            if (vidmaAudioRecordMic.createAudioRecord(
                                    SimpleAudioSource.MIC,
                                    recordConfig
                                )
                            ) {
                                recorder.micRecord = vidmaAudioRecordMic
                            }
                        }
                    }
                    SimpleAudioSource.MIC_AND_INTERNAL -> {
                        val recordConfig = recorder.createConfig(AudioFormat.CHANNEL_IN_STEREO)
                        VidmaAudioRecord().let { vidmaAudioRecord ->
                            if (vidmaAudioRecord.createAudioRecord(
                                    SimpleAudioSource.INTERNAL,
                                    recordConfig
                                )
                            ) {
                                recorder.internalRecord = vidmaAudioRecord
                            }
                        }
                        val recordConfigMic = recorder.createConfig(AudioFormat.CHANNEL_IN_MONO)
                        VidmaAudioRecord().let { vidmaAudioRecordMic ->
                            if (vidmaAudioRecordMic.createAudioRecord(
                                    SimpleAudioSource.MIC,
                                    recordConfigMic
                                )
                            ) {
                                recorder.micRecord = vidmaAudioRecordMic
                            }
                        }
                    }
                    else -> {
                        recorder.micRecord = null
                        recorder.internalRecord = null
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // idle is cleared so RecordingConfigCallback can signal silencing again for
                    // this session.
                    recorder.idle = false
                    recorder.micRecord?.let { vidmaAudioRecordMic ->
                        val executor = recorder.executors.value
                        // Only the microphone record is watched for silencing, and its callbacks
                        // run on the recorder's executor.
                        val recordingConfigCallback = RecordingConfigCallback(recorder)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            vidmaAudioRecordMic.audioRecord?.registerAudioRecordingCallback(
                                executor,
                                recordingConfigCallback
                            )
                        }
                    }
                }
                // With no record at all, the error goes to the listener and recording and reading
                // are skipped.
                if (recorder.micRecord == null && recorder.internalRecord == null) {
                    recorder.listener?.onError(IllegalArgumentException("create audioRecord fail"))
                    return true
                }
                // Whichever records exist are started before frame reading begins; a missing one
                // is skipped by the null-checked calls.
                recorder.micRecord?.audioRecord?.startRecording()
                recorder.internalRecord?.audioRecord?.startRecording()
                recorder.startReadFrame()
            }
            10002 -> {
                // Release runs on this handler's looper, in order with the other queued commands.
                recorder.releaseRecorder2()
            }
            10004 -> {
                recorder.listener?.onEnd()
            }
            10001 -> {
                // Reading continues only while running, so a 10001 still queued after stop does
                // nothing.
                if (recorder.running) {
                    recorder.startReadFrame()
                }
            }
        }
        // Returning true marks every message as consumed, unknown codes included, so the Handler's
        // own handleMessage is not called.
        return true
    }
}
