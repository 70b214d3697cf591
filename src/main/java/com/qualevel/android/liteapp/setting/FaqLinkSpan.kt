/*
 * Clickable text span that opens FAQActivity using the context passed in.
 */
package com.qualevel.android.liteapp.setting

import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.synerix.android.screen.recorder.ui.settings.FAQActivity

/**
 * 设置页面帮助中心点击 span
 */
class FaqLinkSpan(
    private val context: Context
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Any exception thrown by startActivity is caught and dropped, so a failed launch leaves
        // the tap with no effect.
        context.runCatching {
            context.startActivity(Intent(this, FAQActivity::class.java))
        }
    }
}
