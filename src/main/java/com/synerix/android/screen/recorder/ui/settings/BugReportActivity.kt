package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.BaseActivity
import androidx.core.content.ContextCompat
import app.binding2.SettingsButtonBinding
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class BugReportActivity : BaseActivity() {

    lateinit var mDataBinding: SettingsButtonBinding

    private val reportModel by lazy { ViewModelProvider(this).get(BugReportModel::class.java) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mDataBinding = DataBindingUtil.setContentView<SettingsButtonBinding>(this, R.layout.activity_setting_report_bug).apply {
            setLifecycleOwner(this@BugReportActivity)
            setSettingsItem(reportModel)
        }
        initToolbar()
        setToolbarTitle(getString(R.string.vidma_report_bugs))
        reportModel.status.observe(this) { status ->
            when (status) {
                "report_log_status_idle" -> {
                    mDataBinding.btStartOrSubmitReportBug.apply {
                        AppPrefs.saveString("report_log_status_key", "report_log_status_idle")
                        text = getString(R.string.vidma_start_logging)
                        setTextColor(ContextCompat.getColor(this@BugReportActivity, R.color.white))
                        background = ContextCompat.getDrawable(this@BugReportActivity, R.drawable.round_orange_bg)
                    }
                }
                "report_log_status_start" -> {
                    mDataBinding.btStartOrSubmitReportBug.apply {
                        AppPrefs.saveString("report_log_status_key", "report_log_status_start")
                        text = getString(R.string.vidma_stop_and_report)
                        setTextColor(ContextCompat.getColor(this@BugReportActivity, R.color.themeColor))
                        background = ContextCompat.getDrawable(this@BugReportActivity, R.drawable.round_orange_stroke)
                    }
                }
            }
        }
        if (AppUtils.canShowAds()) {
            mDataBinding.headerBinding.bugHunterView.visibility = View.VISIBLE
        } else {
            mDataBinding.headerBinding.bugHunterView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.onEvent("setting_report_bug_back") {
            putString("type", if (AppUtils.canShowAds()) "bug_hunter" else "others")
        }
    }

    override fun onPause() {
        super.onPause()
        reportModel.loading.value = false
    }
}
