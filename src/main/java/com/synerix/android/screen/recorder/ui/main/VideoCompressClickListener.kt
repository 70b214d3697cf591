package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import o5.ActionChannels
import o5.AppSettings

class VideoCompressClickListener(val fragment: VideosFragment, val videoData: MediaVideoWrapper) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppSettings.settings.rewardUnlocked.d() == true ||
            AppPrefs.getAppPrefs().getInt("reward_compress_times", 0) > 0) {
            fragment.getVideoViewModel().onCompressClicked(v!!, videoData)
        } else {
            ActionChannels.videoActionChannel.k(
                ActionChannels.buildGuideEvent(
                    fragment.requireContext(),
                    "compress_guide"
                )
            )
        }
    }
}
