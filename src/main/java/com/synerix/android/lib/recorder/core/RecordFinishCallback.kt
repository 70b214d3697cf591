/*
 * Callback for a finished recording. Its helper fills the channel with
 * MediaCodecEngineV2.CreateAction.CMD.channel, so callers pass only the list and the state.
 */
package com.synerix.android.lib.recorder.core

import com.synerix.android.lib.recorder.core.v2.MediaCodecEngineV2
import com.synerix.android.recorder.base.app.RecorderBean

fun interface RecordFinishCallback {

    object RecordFinishCallbackHelper {
        fun notifyFinished(callback: RecordFinishCallback, list: ArrayList<RecorderBean>, state: FinishState) {
            callback.onRecordFinished(list, state, MediaCodecEngineV2.CreateAction.CMD.channel)
        }
    }

    fun onRecordFinished(list: ArrayList<RecorderBean>, state: FinishState, channel: String)

}
