package com.synerix.android.lib.recorder.ui.controller.floating

import androidx.lifecycle.Observer
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import live.ActionChannels

class FbModeObserver : Observer<Boolean> {
    override fun onChanged(restoreOfficial: Boolean) {
        if (!restoreOfficial && AppPrefs.fbMode != FBMode.Official) {
            AppPrefs.fbMode = FBMode.Official
            ActionChannels.fbModeChannel.value = FBMode.Official
        }
    }
}
