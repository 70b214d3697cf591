/*
 * Decides for each FPS option whether it is locked, and whether a locked option is offered through
 * a reward ad or marked VIP; it also handles clicks. Options at or above 60 fps are locked for
 * non-VIP users. A locked pick shows a reward ad when one is ready and the user is not ad-free.
 * Otherwise it opens the VIP page.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.DialogInterface
import appstate.AppState
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.recorder.base.ad.RewardAdAgent
import events.ActionChannels
import java.util.concurrent.atomic.AtomicReference

internal class VideoSettingActivityShowFpsDialogClosure(
    private val isVip: Boolean,
    private val isAdFree: Boolean,
    private val rewardAvailable: AtomicReference<Boolean?>,
    private val activity: VideoSettingActivity,
    private val context: Context
) : VideoSettingActivity.OptionClickListener {

    private fun isHighFps(position: Int): Boolean {
        // Positions index VideoFPS in declaration order. An out-of-range position is treated as
        // not high.
        val fps = VideoFPS.values().getOrNull(position) ?: return false
        return fps.fps >= VideoFPS.FPS60.fps
    }

    private fun isLocked(position: Int) = !isVip && isHighFps(position)

    /**
     * With a reward ready, a locked item shows as an ad item. Otherwise it shows as a VIP item, so
     * each locked item is exactly one of the two.
     */
    override fun isAdItem(position: Int) = isLocked(position) && rewardAvailable.get() == true

    override fun isVipItem(position: Int) = isLocked(position) && rewardAvailable.get() != true

    /**
     * Marks high-FPS items when the isVip passed in is true but AppState.isVip is false at call
     * time.
     */
    override fun isIndicatorShown(position: Int) = isVip && !AppState.isVip && isHighFps(position)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selFps = VideoFPS.values().getOrNull(which) ?: return
        if (!isLocked(which)) {
            // Unlocked options apply at once and close the dialog.
            VideoSettingActivity.applyFps(activity, context, selFps)
            dialog?.dismiss()
            return
        }
        // The reward path needs a non-null dialog to pass to the listener. Without one, the VIP
        // page opens instead.
        if (rewardAvailable.get() == true && !isAdFree && dialog != null) {
            RewardAdAgent.showRewardAd(
                activity,
                FpsRewardClickListener(activity, context, selFps, dialog)
            )
        } else {
            ActionChannels.vipPageEvent.value = ActionChannels.createEvent(context, "setting_fps")
            dialog?.dismiss()
        }
    }
}
