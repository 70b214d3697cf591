package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import event.EventHub

class TrimOrVipBannerClickListener(
    private val target: KeyEvent.Callback,
    private val type: Int
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
                0 -> (target as MediaEditActivity).run {
                    val binding = mBinding
                    binding.editVideoView.setOnVideoListener(null)
                    EventTracker.track("r_6_3_1video_editpage_trim_done")
                    refreshEntranceViews()
                }
                else -> (target as ViewGroup).run {
                EventTracker.track("vip_setting_vipbanner_tap")
                EventHub.vipEvent.k(EventHub.sourceEvent(context, "vipbanner"))
            }
            }
    }
}
