package com.synerix.android.lib.recorder.core

import android.content.Intent
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import events.ActionChannels
import com.synerix.android.lib.recorder.ui.other.MicUnavailableActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaRecorderEngineRegisterAudioRecordingCallbackIfOkClosure(val engine: MediaRecorderEngine) :
    AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: List<AudioRecordingConfiguration>?) {
        // Ignored once listenerActive is set, so only the first silenced config opens the prompt,
        // and only while a recorder exists.
        if (configs == null || configs.size <= 0 || engine.listenerActive || engine.recorder == null) {
            return
        }
        for (config in configs) {
            if (config.isClientSilenced) {
                engine.listenerActive = true
                ActionChannels.pendingAction.put("mediaRecorder_mic_fail")
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    val intent = Intent(engine.context, MicUnavailableActivity::class.java)
                    // NEW_TASK is required to start an activity from a non-activity context;
                    // CLEAR_TASK drops the task's other activities.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.putExtra("extra_mic_interrupted", true)
                    engine.context.startActivity(intent)
                }
                break
            }
        }
    }
}
