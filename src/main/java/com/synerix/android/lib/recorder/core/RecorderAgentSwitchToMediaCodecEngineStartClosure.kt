/*
 * Waits 50 ms, then logs and tracks the start of the switch. It replaces the shared RecorderAgent
 * engine with a new MediaCodecEngineV2 and attaches this agent as its listener.
 */
package com.synerix.android.lib.recorder.core

import analytics.EventTracker
import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.core.v2.MediaCodecEngineV2
import com.synerix.android.recorder.base.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RecorderAgentSwitchToMediaCodecEngineStartClosure(
    private val agent: RecorderAgent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        AppLogger.logError("RecorderAgent", SwitchStartLogMessage)
        EventTracker.logEvent("dev_switch_to_media_codec_start", SwitchStartEvent)
        RecorderAgent.engine = MediaCodecEngineV2(
            RecorderAgent.appContext!!,
            MediaCodecEngineV2.CreateAction.SWITCH_FROM_MEDIA_RECORDER
        )
        RecorderAgent.engine!!.listener = agent
        // Calls prepare only when ScreenRecorder has a recorderImpl. Otherwise the new engine
        // stays installed but unprepared.
        if (ScreenRecorder.recorderImpl != null) {
            RecorderAgent.engine?.prepare()
        }
    }
}
