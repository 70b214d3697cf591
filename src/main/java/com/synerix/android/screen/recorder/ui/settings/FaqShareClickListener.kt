/*
 * On tap, toggles the share FAQ entry by handing its content layout and arrow view to
 * FAQActivity.toggleExpanded.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.view.View

class FaqShareClickListener(
    private val faqActivity: FAQActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        FAQActivity.toggleExpanded(
            faqActivity.faqBinding.faqShareContainer.contentLayout,
            faqActivity.faqBinding.faqShareContainer.arrowView
        )
    }
}
