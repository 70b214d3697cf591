/*
 * Click listener with two behaviours chosen by type. With 0, target must be a function taking a
 * View and is called with the clicked view. With any other value, target must be an FAQActivity,
 * and its common section is expanded or collapsed.
 */
package com.qualevel.android.liteapp.setting

import android.view.View
import com.synerix.android.screen.recorder.ui.settings.FAQActivity

class FaqCommonClickListener(private val target: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        when (type) {
            0 -> {
                (target as (View) -> Unit).invoke(p0)
            }

            else -> {
                val activity = target as FAQActivity
                FAQActivity.toggleExpanded(
                    activity.faqBinding.faqCommonContainer.leftLayout,
                    activity.faqBinding.faqCommonContainer.iconImage
                )
            }
        }
    }
}
