package com.synerix.android.lib.recorder.ui.controller.floating

import androidx.lifecycle.Observer
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import events.ActionChannels

class FbModeObserver : Observer<FBMode> {
    override fun onChanged(restoreOfficial: FBMode) {
        if (restoreOfficial == FBMode.Official && AppPrefs.getFbMode() != FBMode.Official) {
            AppPrefs.saveString("key_fb_mode", FBMode.Official.getId())
            ActionChannels.fbModeLiveData.value = FBMode.Official
        }
    }
}
