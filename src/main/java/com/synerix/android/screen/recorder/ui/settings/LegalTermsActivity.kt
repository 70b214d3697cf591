/*
 * Shows the legal terms screen, with rows that open web documents and an optional privacy options
 * entry. onClick dispatches on the tapped view's id. Each document row starts WebActivity with a
 * URL extra and a title extra. The privacy option row opens the consent library's privacy options
 * form. onCreate observes ConsentManager.privacyOptionsRequired, so the privacy option row appears
 * only while that value is true.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import analytics.EventTracker
import app.binding2.PrivacyBaseBinding
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.web.WebActivity
import com.synerix.android.screen.recorder.util.ConsentManager
import com.synerix.android.screen.recorder.util.PrivacyOptionsCallback
import com.google.android.ump.UserMessagingPlatform
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class LegalTermsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in onCreate before the observer is registered, since the observer reads it.
     */
    lateinit var binding: PrivacyBaseBinding

    override fun onClick(view: View) {
        val viewId = view.id
        // Ids that match no branch are ignored. Only the terms and privacy rows log an analytics
        // event.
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
            // Receives the form's dismissal result, built with this activity.
            val onShowPrivacyOptionsFormResult = PrivacyOptionsCallback(this)

            // Shows the UMP form where the user can review or change the consent choices made
            // earlier.
            UserMessagingPlatform.showPrivacyOptionsForm(this, onShowPrivacyOptionsFormResult)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_legal_terms)
        initToolbar()
        setToolbarTitle(getString(R.string.legal_terms_title))
        val liveDataObserver = Observer<Boolean> { it ->
            if (it) {
                binding.privacyOption.visibility = View.VISIBLE
            } else {
                binding.privacyOption.visibility = View.GONE
            }
        }
        // Tied to this activity's lifecycle: updates arrive only while it is started, the observer
        // is removed on destroy, and a value already held is delivered when it becomes active.
        ConsentManager.privacyOptionsRequired.observe(this, liveDataObserver)
    }
}
