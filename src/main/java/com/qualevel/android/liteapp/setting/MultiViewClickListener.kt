/*
 * Dispatches a click by type. With 0, target is called as a View-taking function. With 1, the
 * click is forwarded to the VideoBGMView's addBGMListener, if one is set. Any other value toggles
 * the earphone-no-recording section of an FAQActivity.
 */
package com.qualevel.android.liteapp.setting

import android.view.View
import com.synerix.android.lib.media.editor.widget.VideoBGMView
import com.synerix.android.screen.recorder.ui.settings.FAQActivity

class MultiViewClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when(type){
            0->{
                (target as (View) -> Unit).invoke(p0)
            }1->{
            (target as VideoBGMView).addBGMListener?.onClick(p0)
        }else->{
            val activity = target as FAQActivity
            FAQActivity.toggleExpanded(activity.faqBinding.faqSoundContainer.earphoneNoRecordingText, activity.faqBinding.faqSoundContainer.earphoneNoRecordingArrow)
        }
        }
    }
}
