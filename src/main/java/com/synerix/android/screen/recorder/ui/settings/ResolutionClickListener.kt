/*
 * Click listener for a resolution list. Positions map to a VideoResolution by label through a
 * shared array. Options above 720p are locked unless the user is pro or high resolution is
 * allowed. Picking a locked option opens the VIP page, an unlocked one saves its label under
 * "resolution", and in both cases the dialog closes.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.DialogInterface
import com.synerix.android.lib.recorder.config.VideoResolution
import events.ActionChannels
import java.util.concurrent.atomic.AtomicReference

class ResolutionClickListener(
    private val isPro: Boolean,
    private val allowHighResolution: Boolean,
    private val activity: VideoResolutionActivity,
    private val resolutionsRef: AtomicReference<Array<String>?>,
    private val notSmallTablet: Boolean
) : DialogInterface.OnClickListener {

    private fun resolutionAt(position: Int): VideoResolution? {
        // The array is read at call time, so it may be filled after construction. A null array, an
        // out-of-range position or an unmatched label gives null.
        val label = resolutionsRef.get()?.getOrNull(position) ?: return null
        return VideoResolution.values().firstOrNull { it.label == label }
    }

    private fun isLocked(position: Int): Boolean {
        val resolution = resolutionAt(position) ?: return false
        // For example, a user who is neither pro nor allowed high resolution finds 1080p locked.
        // 720p and below are never locked.
        return !isPro && !allowHighResolution && resolution.resolution > VideoResolution.P720.resolution
    }

    /**
     * This list never marks ad items or indicators. Only the VIP lock shows.
     */
    fun isAdItem(position: Int) = false

    fun isVipItem(position: Int) = isLocked(position)

    fun isIndicatorShown(position: Int) = false

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // An unknown position returns without dismissing the dialog.
        val selResolution = resolutionAt(which) ?: return
        if (isLocked(which)) {
            ActionChannels.vipPageEvent.value = ActionChannels.createEvent(activity, "resolution_guide")
        } else {
            SettingsPref.prefs.edit().putString("resolution", selResolution.label).apply()
        }
        dialog?.dismiss()
    }
}
