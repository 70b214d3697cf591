/*
 * Puts ActionChannels.cameraState back to IDLE each time it runs, taking no input and returning
 * nothing.
 */
package com.synerix.android.screen.recorder.ui.settings

import events.ActionChannels
import com.synerix.android.recorder.base.app.CAMERASTATE

internal object SettingsFragmentCameraPermissionDeniedClosure1x4 : () -> Unit {

    override fun invoke() {
        ActionChannels.cameraState.setValue(CAMERASTATE.IDLE)
    }
}
