/*
 * Tags a resume event bundle with the screen recorder's current projection tag.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle
import app.recorder.ScreenRecorder

internal object RecorderAgentResumeClosure : (Bundle) -> Unit {

    override fun invoke(onEvent: Bundle) {
        onEvent.putString("from", ScreenRecorder.projectionTag)
    }
}
