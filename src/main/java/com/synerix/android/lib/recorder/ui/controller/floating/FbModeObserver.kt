/*
 * Listens to a Boolean that FloatManager wires to AppState.vipStatus; when it turns false and the
 * stored mode is not Official, saves Official and publishes it on fbModeLiveData.
 */
package com.synerix.android.lib.recorder.ui.controller.floating

import androidx.lifecycle.Observer
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import events.ActionChannels

class FbModeObserver : Observer<Boolean> {
    override fun onChanged(restoreOfficial: Boolean) {
        if (!restoreOfficial && AppPrefs.getFbMode() != FBMode.Official) {
            AppPrefs.setFbMode(FBMode.Official)
            ActionChannels.fbModeLiveData.value = FBMode.Official
        }
    }
}
