/*
 * Watches system recording configuration changes for an AudioRecorderV2. While the recorder is not
 * idle, it marks the recorder idle and sends one no-voice notification as soon as any
 * configuration reports its client silenced.
 */
package com.synerix.android.lib.recorder.core.v2.audio

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

class RecordingConfigCallback(private val recorder: AudioRecorderV2) :
    AudioManager.AudioRecordingCallback() {

    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
        if (configs != null && configs.size > 0 && !recorder.idle) {
            // Notify once when the system silences the recording client
            for (configuration in configs) {
                if (configuration.isClientSilenced) {
                    recorder.idle = true
                    recorder.noVoiceNotification()
                    break
                }
            }
        }
    }
}
