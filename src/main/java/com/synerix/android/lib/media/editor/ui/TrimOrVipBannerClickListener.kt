/*
 * Click listener with two actions chosen by type. Type 0 clears the MediaEditActivity's video
 * listener, logs a trim-done event and refreshes its entrance views. Any other value logs a banner
 * tap and posts a VIP-page event built with the view's context.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import events.ActionChannels

class TrimOrVipBannerClickListener(
    private val target: KeyEvent.Callback,
    private val type: Int
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
                0 -> (target as MediaEditActivity).run {
                    val binding = mBinding
                    // These are the same steps as TrimConfirmClickListener, with the trim-done
                    // event added.
                    binding.recorderVideoView.setOnVideoListener(null)
                    EventTracker.logEvent("r_6_3_1video_editpage_trim_done")
                    refreshEntranceViews()
                }
                else -> (target as ViewGroup).run {
                EventTracker.logEvent("vip_setting_vipbanner_tap")
                ActionChannels.vipPageEvent.setValue(ActionChannels.createEvent(context, "vipbanner"))
            }
            }
    }
}
