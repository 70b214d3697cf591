/*
 * Watches recording configuration changes. The first time any client is reported silenced, it sets
 * the recorder's micSilenced flag and opens the microphone-unavailable screen on the main thread.
 */
package com.synerix.android.lib.recorder.core.codec

import android.content.Intent
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import com.synerix.android.lib.recorder.ui.other.MicUnavailableActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AudioRecorderAudioRecordingCallbackClosure(private val recorder: AudioRecorder) :
    AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
        configs ?: return
        if (configs.size <= 0) return
        // While micSilenced stays set, later callbacks return early, so the screen opens only
        // once.
        if (recorder.micSilenced) return

        for (config in configs) {
            if (config.isClientSilenced) {
                recorder.micSilenced = true
                // the microphone was taken by another client, show the interruption screen
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    val context = recorder.context
                    val intent = Intent(context, MicUnavailableActivity::class.java)
                    // NEW_TASK lets the activity start from a non-Activity context, and CLEAR_TASK
                    // clears the task's existing activities first.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.putExtra("extra_mic_interrupted", true)
                    context.startActivity(intent)
                }
                break
            }
        }
    }
}
