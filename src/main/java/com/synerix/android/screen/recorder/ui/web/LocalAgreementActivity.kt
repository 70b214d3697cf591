/*
 * Shows one of two bundled agreement texts in a data-bound layout, picked by a tag extra. The
 * title extra is handed to the toolbar before initToolbar runs.
 */
package com.synerix.android.screen.recorder.ui.web

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BaseActivity
import app.binding2.AgreementBaseBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class LocalAgreementActivity : BaseActivity() {
    val TAG = "LocalAgreementActivity"
    lateinit var binding: AgreementBaseBinding
    var tag: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_agreement)
        val intent = intent

        intent?.let {
            // A missing title becomes an empty string rather than null.
            setToolbarTitle(it.getStringExtra("extra_title") ?: "")
            tag = it.getStringExtra("extra_tag")
        }
        initToolbar()

        if ("disclaimer_tag" == tag) {
            binding.agreementText.setText(R.string.vidma_disclaimer_detail)
        } else if ("privacy_tag" == tag) {
            binding.agreementText.setText(R.string.vidma_privacy_detail)
        } else {
            // Any other or missing tag leaves the text view as the layout defines it and only logs
            // an error.
            AppLogger.logError(TAG) { "method->onCreate,illegal tag: $tag" }
        }
    }
}
