/*
 * Clickable span that opens the fixed Terms of Use URL in WebActivity, passing the span's title as
 * the page title extra.
 */
package com.synerix.android.screen.recorder.ui.splash

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.synerix.android.screen.recorder.ui.web.WebActivity

class TermsOfUseSpan(val activity: TermsActivity,
    val title: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("extra_web_url", "https://docs.example/terms/terms_of_use/terms_of_use.html")
        intent.putExtra("extra_web_title", title)
        // Started from the held TermsActivity, so the page opens above the terms screen.
        activity.startActivity(intent)
    }

}
