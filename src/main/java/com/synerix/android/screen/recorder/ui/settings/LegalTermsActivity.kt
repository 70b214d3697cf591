package com.synerix.android.screen.recorder.ui.settings

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import analytics.EventTracker
import app.binding2.PrivacyBaseBinding
import com.synerix.android.screen.recorder.ui.base.BaseActivity
import com.synerix.android.screen.recorder.ui.web.WebActivity
import com.synerix.android.screen.recorder.util.ConsentManager
import com.synerix.android.screen.recorder.util.PrivacyOptionsCallback
import com.google.android.gms.internal.ads.f10
import com.google.android.gms.internal.ads.p40
import com.google.android.gms.internal.ads.s40
import com.google.android.gms.internal.consent_sdk.i1_2
import com.google.android.gms.internal.consent_sdk.q1_2
import com.google.android.gms.internal.consent_sdk.r_2
import com.google.android.gms.internal.consent_sdk.s0_2
import com.google.android.gms.internal.consent_sdk.s_2
import com.google.android.gms.internal.consent_sdk.t_2
import com.google.android.ump.ConsentInformation
import consent.PrivacyForm
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class LegalTermsActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: PrivacyBaseBinding

    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == R.id.terms) {
            EventTracker.logEvent("r_8_3setting_other_terms_of_use")
            val url = "https://docs.example/terms/terms_of_use/terms_of_use.html"
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", getString(R.string.vidma_terms_of_use))
            startActivity(intent)
        } else if (viewId == R.id.privacy) {
            EventTracker.logEvent("r_8_3setting_other_privacypolicy")
            val url = "https://docs.example/terms/privacy_policy/privacy_policy.html"
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", getString(R.string.privacy_policy))
            startActivity(intent)
        } else if (viewId == R.id.data_officer) {
            val url = "https://docs.example/terms/data_officer/data_officer.html"
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", getString(R.string.data_officer_title))
            startActivity(intent)
        } else if (viewId == R.id.report) {
            val url = "https://docs.example/terms/infringement_report/report.html"
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("extra_web_url", url)
            intent.putExtra("extra_web_title", getString(R.string.infringement_report))
            startActivity(intent)
        } else if (viewId == R.id.tvPrivacyOption) {
            val onShowPrivacyOptionsFormResult = PrivacyOptionsCallback(this)

            val formLoader = com.google.android.gms.internal.consent_sdk.b0_2.a(this).c()
            s0_2.a()

            val consentInformation = com.google.android.gms.internal.consent_sdk.b0_2.a(this).b()
            // Every outcome is reported to the callback on the main handler.
            if (consentInformation == null) {
                s0_2.a.post(r_2(onShowPrivacyOptionsFormResult))
            } else if (consentInformation.c.c.get() == null
                && consentInformation.b() != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
            ) {
                // Requirement not known yet: retry the consent info update if possible.
                s0_2.a.post(p40(onShowPrivacyOptionsFormResult, 1))
                var isRequestTrue = false
                synchronized(consentInformation.d) {
                    if (consentInformation.f) {
                        isRequestTrue = true
                    }
                }
                if (isRequestTrue && !consentInformation.e()) {
                    consentInformation.c(true)
                    val requestParams = consentInformation.h
                    val retrySuccessListener = f10(consentInformation)
                    val retryFailureListener = i1_2(consentInformation)
                    val requester = consentInformation.b
                    requester.c.execute(
                        q1_2(
                            requester,
                            this,
                            requestParams,
                            retrySuccessListener,
                            retryFailureListener
                        )
                    )
                } else {
                    Log.w(
                        "UserMessagingPlatform", "Retry request is not executed. "
                                + "consentInfoUpdateHasBeenCalled="
                                + consentInformation.d() + ", "
                                + "retryRequestIsInProgress="
                                + consentInformation.e()
                    )
                }
            } else if (consentInformation
                    .b() == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
            ) {
                s0_2.a.post(s_2(onShowPrivacyOptionsFormResult))
            } else {
                val consentForm = formLoader.d.get() as PrivacyForm?
                if (consentForm == null) {
                    s0_2.a.post(t_2(onShowPrivacyOptionsFormResult))
                } else {
                    consentForm.show(this, onShowPrivacyOptionsFormResult)
                    formLoader.b.execute(
                        s40(
                            formLoader,
                            1
                        )
                    )
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setToolbarTitle(getString(R.string.legal_terms_title))
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_legal_terms)
        val liveDataObserver = Observer<Boolean> { it ->
            if (it) {
                binding.tvPrivacyOption.visibility = View.VISIBLE
            } else {
                binding.tvPrivacyOption.visibility = View.GONE
            }
        }
        ConsentManager.privacyOptionsRequired.observe(this, liveDataObserver)
    }
}
