/*
 * Decides for each resolution option whether it is locked, and whether a locked option is offered
 * through a reward ad or marked VIP; it also handles clicks. Options map to a VideoResolution by
 * label through a shared array, and anything above 720p is locked for non-VIP users. A locked pick
 * shows a reward ad when one is ready, the user is not ad-free and a dialog exists. Otherwise it
 * opens the VIP page.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.DialogInterface
import appstate.AppState
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.recorder.base.ad.RewardAdAgent
import events.ActionChannels
import java.util.concurrent.atomic.AtomicReference

internal class VideoSettingActivityShowResolutionDialogClosure2(
    private val isVip: Boolean,
    private val isAdFree: Boolean,
    private val rewardAvailable: AtomicReference<Boolean?>,
    private val activity: VideoSettingActivity,
    private val context: Context,
    private val itemsRef: AtomicReference<Array<String>?>,
    private val isShow1080p: Boolean
) : VideoSettingActivity.OptionClickListener {

    private fun resolutionAt(position: Int): VideoResolution? {
        // The array is read at call time. A null array, an out-of-range position or an unmatched
        // label gives null, and null counts as unlocked.
        val label = itemsRef.get()?.getOrNull(position) ?: return null
        return VideoResolution.values().firstOrNull { it.label == label }
    }

    private fun isLocked(position: Int): Boolean {
        val resolution = resolutionAt(position) ?: return false
        // For example, a non-VIP user picking 1080p is locked out. 720p and below never are.
        return !isVip && resolution.resolution > VideoResolution.P720.resolution
    }

    /**
     * With a reward ready, a locked item shows as an ad item. Otherwise it shows as a VIP item.
     */
    override fun isAdItem(position: Int) = isLocked(position) && rewardAvailable.get() == true

    override fun isVipItem(position: Int) = isLocked(position) && rewardAvailable.get() != true

    override fun isIndicatorShown(position: Int): Boolean {
        val resolution = resolutionAt(position) ?: return false
        // Marks items above 720p when the isVip passed in is true but AppState.isVip is false at
        // call time.
        return isVip && !AppState.isVip && resolution.resolution > VideoResolution.P720.resolution
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // An unknown position returns without dismissing the dialog.
        val selResolution = resolutionAt(which) ?: return
        if (!isLocked(which)) {
            VideoSettingActivity.applyResolution(activity, context, selResolution)
            dialog?.dismiss()
            return
        }
        // The dialog stays open while the ad shows, and the listener gets it together with the
        // chosen resolution.
        if (rewardAvailable.get() == true && !isAdFree && dialog != null) {
            RewardAdAgent.showRewardAd(
                activity,
                ResolutionRewardClickListener(activity, context, selResolution, dialog)
            )
        } else {
            // Without a usable reward, the VIP page opens and the dialog closes.
            ActionChannels.vipPageEvent.value = ActionChannels.createEvent(context, "setting_resolution")
            dialog?.dismiss()
        }
    }
}
