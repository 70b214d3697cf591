/*
 * Puts the name of the agent's current record action into the Bundle under "state".
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle

internal object RecorderAgentStopClosure3 : Function1<Bundle, Unit> {
    override fun invoke(toPutEvent1: Bundle) {
        toPutEvent1.putString("state", RecorderAgent.recordAction.name)
    }
}
