/*
 * Shows the terms screen with tappable Terms of Use and Privacy Policy links. Unless the user is
 * VIP or consent is already ready, it starts a background consent request on creation. The result
 * goes into the shared AdLoadWrapper.consentReady flag, which TileLaunchActivity also checks
 * before making the same request. The install time is stored once, when the saved value is empty.
 * The link text is built from one formatted string, and each label gets a click span plus a white
 * colour span over the same range.
 */
package com.synerix.android.screen.recorder.ui.splash

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.brush.window.ToolbarClickListener
import com.synerix.android.lib.media.editor.ui.RateOrTermsClickListener
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.util.ConsentManager
import androidx.core.content.ContextCompat
import app.binding2.TermsBindingBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import appstate.AppState
import java.lang.ref.WeakReference
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class TermsActivity : BaseActivity() {

    companion object {
        const val defaultValue: Int = 0
    }

    lateinit var binding: TermsBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A vipStatus of null counts as not VIP, so the consent request still runs.
        if (AppState.vipStatus.value != true && !AdLoadWrapper.consentReady) {
            // The coroutine holds only a weak reference, so this background work does not keep a
            // finished activity alive.
            val activityRef = WeakReference<Activity>(this)
            lifecycleScope.launch(Dispatchers.IO) {
                val status = ConsentManager.requestConsentForm(activityRef)
                // A null status counts as "cannot request ads", so consentReady is set to false
                // rather than left unchanged.
                val canRequestAds = status?.canRequestAds() == true
                AdLoadWrapper.consentReady = canRequestAds
                // The result is logged only when INFO is loggable, and it is also copied to L when
                // debug is enabled.
                if (AppLogger.isLoggable(Log.INFO)) {
                    val consentStatus = status?.consentStatus
                    val msg =
                        "method->checkRequestAd canRequestAds: $canRequestAds status: $consentStatus"
                    Log.i("TermsActivity", msg)
                    if (AppLogger.debugEnabled) {
                        L.d("TermsActivity", msg)
                    }
                }
            }
        }
        // An empty or missing value means this is the first run, so both the formatted date and
        // the raw millisecond time are saved, each from its own clock read.
        val installTime = AppPrefs.appPrefs.getString("install_time", "")
        if (TextUtils.isEmpty(installTime)) {
            AppPrefs.saveString("install_time", AppPrefs.formatDate(System.currentTimeMillis()))
            AppPrefs.saveLong("install_time_ms", System.currentTimeMillis())
        }
        // binding must be assigned here, before the link text and buttons below use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms)

        // Terms of Use
        val termsOfUse = getString(R.string.vidma_terms_of_use)
        // Privacy Policy
        val privacyPolicy = getString(R.string.privacy_policy)
        // Both labels are put into one template string, and the spans below then find them by text
        // search.
        val string = getString(R.string.vidma_terms_tips, termsOfUse, privacyPolicy)
        val textColor = ContextCompat.getColor(this, R.color.white)
        val spannableString = SpannableString(string)
        // indexOf returns the first occurrence, so the formatted text must contain the label for
        // the span range to be valid.
        val startIndexTermsOfUse = string.indexOf(termsOfUse)
        spannableString.setSpan(
            TermsOfUseSpan(this, termsOfUse),
            startIndexTermsOfUse,
            startIndexTermsOfUse + termsOfUse.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The colour span shares the click span's range, so only the link words turn white.
        spannableString.setSpan(
            ForegroundColorSpan(textColor),
            startIndexTermsOfUse,
            startIndexTermsOfUse + termsOfUse.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val startIndexPrivacyPolicy = string.indexOf(privacyPolicy)
        spannableString.setSpan(
            PrivacyPolicySpan(this, privacyPolicy),
            startIndexPrivacyPolicy,
            startIndexPrivacyPolicy + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(textColor),
            startIndexPrivacyPolicy,
            startIndexPrivacyPolicy + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        binding.termsLinkText.movementMethod = LinkMovementMethod.getInstance()
        binding.termsLinkText.text = spannableString
        binding.continueButton.setOnClickListener(ToolbarClickListener(this, 2))
        binding.closeButton.setOnClickListener(RateOrTermsClickListener(this, 1))
    }

}
