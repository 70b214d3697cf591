package com.synerix.android.lib.recorder.core.v2.audio

import android.os.Bundle

/**
 * Fills an event bundle with how far the task's frame counter has moved past this frame's input
 * index and with the configured audio source name.
 */
internal class AudioEncoderDelayEvent(
    private val task: AudioEncoderTask,
    private val frame: Frame
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putLong("pending", task.frameIndex - frame.inputFrameIndex)
        bundle.putString("source", task.config.audioSource.name)
    }
}
