/*
 * Shows a dialog-styled activity that asks the user to grant access. First it records in shared
 * preferences that the popup has been shown and is no longer pending. Then it builds the statement
 * text so that the privacy policy phrase is a theme-colored, tappable link to WebActivity. It
 * wires the action and close buttons, sizes the window by orientation and logs an analytics event.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import analytics.EventTracker
import app.binding2.AccessDialogBaseBinding
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.screen.recorder.ui.web.WebActivity
import androidx.core.content.ContextCompat
import recorder.ui.listeners.RecorderClickListener
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class GrantNLAccessActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The core-ktx edit block applies its changes with apply() when the block ends, so the
        // write is asynchronous. The three flags mark the popup as shown and clear its pending
        // state.
        AppPrefs.appPrefs.edit {
            putBoolean("show_nl_setting_interface", true)
                .putBoolean("pending_show_nl_popup", false)
                .putBoolean("shown_nl_popup", true)
        }

        val binding = DataBindingUtil.setContentView<AccessDialogBaseBinding>(this, R.layout.activity_grant_nl_access)
        val privacyPolicyString = getString(R.string.privacy_policy)
        val statement2Content =
            getString(R.string.vidma_grant_notification_access_statement2, privacyPolicyString)
        val spanString = SpannableString(statement2Content)
        // The formatted statement must contain the privacy_policy text exactly as it resolves.
        // indexOf finds its first occurrence, and a result of -1 would give setSpan an invalid
        // range.
        val startIndex = statement2Content.indexOf(privacyPolicyString)
        // A tap opens WebActivity, passing the policy page address and its title as the extras
        // that screen reads.
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val context = this@GrantNLAccessActivity
                val url = "https://docs.example/terms/privacy_policy/privacy_policy.html"
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("extra_web_url", url)
                intent.putExtra(
                    "extra_web_title",
                    context.getString(R.string.privacy_policy)
                )
                context.startActivity(intent)
            }
        }
        // The click span and the color span cover the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the span.
        spanString.setSpan(
            clickableSpan,
            startIndex,
            startIndex + privacyPolicyString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val span =
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.themeColor))
        spanString.setSpan(
            span,
            startIndex,
            startIndex + privacyPolicyString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.statementTwoText.movementMethod = LinkMovementMethod.getInstance()
        binding.statementTwoText.text = spanString

        binding.actionText.setOnClickListener(GrantAccessClickListener(this, 0))
        binding.closeIcon.setOnClickListener(RecorderClickListener(this, 1))
        // Touching outside the window does not close the popup; it can only be left through the
        // buttons.
        setFinishOnTouchOutside(false)
        // Landscape: half the screen width; portrait: most of it
        if (getScreenWidth(this) > getScreenHeight(this)) {
            // Reassigning window.attributes is what pushes the changed width and gravity to the
            // window. Example: a 2400 px wide landscape screen gives 1200, and a 1080 px portrait
            // screen gives 1080 × 0.83 = 896.4, which Utf8Util.roundFloat turns into the Int
            // width.
            window.attributes = window.attributes.apply {
                width = Utf8Util.roundFloat(getScreenWidth(this@GrantNLAccessActivity) / 2f)
                gravity = Gravity.CENTER
            }
        } else {
            window.attributes = window.attributes.apply {
                width = Utf8Util.roundFloat(getScreenWidth(this@GrantNLAccessActivity) * 0.83f)
                gravity = Gravity.CENTER
            }
        }
        // Logged on every onCreate, so recreating the activity logs the event again.
        EventTracker.logEvent("nl_popup_grant")
    }
}
