/*
 * Fills an event bundle describing how a recording finished, with the pending action state and a
 * type label chosen from the finish state.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle
import events.ActionChannels
import java.util.concurrent.atomic.AtomicReference

internal class RecorderAgentOnFinishRecordClosure4(
    private val finishState: FinishState,
    private val hasIllegalFile: AtomicReference<Boolean?>
) : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("state", ActionChannels.pendingAction.get())
        val type = when (finishState) {
            FinishState.Error -> "hasError"
            FinishState.Restart -> "requestRestart"
            // Only a Normal finish reads the flag, and only true selects hasIllegalFile, so a null
            // or false flag reports createVideoSucc.
            FinishState.Normal -> if (hasIllegalFile.get() == true) "hasIllegalFile" else "createVideoSucc"
        }
        onEvent.putString("type", type)
    }
}
