/*
 * Compress button on a video item. It runs compression through the view model only when the reward
 * is unlocked or the stored reward_compress_times count is above zero. Otherwise it posts a VIP
 * page event with the source "compress_guide".
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import events.ActionChannels
import appstate.AppState

class VideoCompressClickListener(val fragment: VideosFragment, val videoData: MediaVideoWrapper) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Either condition is enough, so a count of 1 allows compression even when the reward is
        // still locked.
        if (AppState.rewardUnlocked.value == true ||
            AppPrefs.appPrefs.getInt("reward_compress_times", 0) > 0) {
            fragment.videoViewModel.onCompressClicked(v!!, videoData)
        } else {
            ActionChannels.vipPageEvent.setValue(
                ActionChannels.createEvent(
                    fragment.requireContext(),
                    "compress_guide"
                )
            )
        }
    }
}
