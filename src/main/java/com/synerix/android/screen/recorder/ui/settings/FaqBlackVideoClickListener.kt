/*
 * On tap, toggles the black-video FAQ entry by passing its left layout and icon image to
 * FAQActivity.toggleExpanded.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.view.View

class FaqBlackVideoClickListener(
    private val faqActivity: FAQActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        FAQActivity.toggleExpanded(
            faqActivity.faqBinding.faqBlackVideoContainer.leftLayout,
            faqActivity.faqBinding.faqBlackVideoContainer.iconImage
        )
    }
}
