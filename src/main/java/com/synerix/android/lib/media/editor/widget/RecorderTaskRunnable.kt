/*
 * Runnable whose work is chosen by type: 0 makes a RecorderVideoView adjust its video size, and
 * any other type reports the Recording state through ScreenRecorder using a MediaRecorderEngine's
 * context.
 */
package com.synerix.android.lib.media.editor.widget

import app.recorder.ScreenRecorder
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.core.MediaRecorderEngine

class RecorderTaskRunnable(val target: Any, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> (target as RecorderVideoView).apply { adjustVideoSize() }
            else -> (target as MediaRecorderEngine).apply {
                ScreenRecorder.notifyRecordState(context, RecordState.Recording)
            }
        }
    }
}
