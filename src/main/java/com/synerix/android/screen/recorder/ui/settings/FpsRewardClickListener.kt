/*
 * After a rewarded ad pays out, raises the reward_high_fps_times counter in app preferences and
 * runs the FPS dialog step for the selected FPS once the activity is resumed.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.DialogInterface
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.recorder.base.app.AppPrefs
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.OnUserEarnedRewardListener

class FpsRewardClickListener(
    private val activity: VideoSettingActivity,
    private val context: Context,
    private val selFps: VideoFPS,
    private val dialog: DialogInterface
) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        var times = AppPrefs.appPrefs.getInt("reward_high_fps_times", 0)
        // A negative stored count restarts at 1; otherwise 3 is added, so 0 becomes 3 and 2
        // becomes 5.
        times = if (times < 0) 1 else times + 3
        AppPrefs.appPrefs.edit { putInt("reward_high_fps_times", times) }
        activity.lifecycleScope.launchWhenResumed(
            VideoSettingActivityShowFpsDialogOnClickClosure1x2x1(activity, context, selFps, dialog)
        )
    }
}
