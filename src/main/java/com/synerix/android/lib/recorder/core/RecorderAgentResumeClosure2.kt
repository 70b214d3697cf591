/*
 * Adds the name of the agent's current record action to a resume event bundle.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle

internal object RecorderAgentResumeClosure2 : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("state", RecorderAgent.recordAction.name)
    }
}
