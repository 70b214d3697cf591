/*
 * Shows the show-touches guide screen: it inflates a data-bound layout, gives it a TouchGuideModel
 * and colors the first letter of the two section headings with the theme color.
 */
package com.synerix.android.screen.recorder.ui.settings.guide

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.synerix.android.recorder.base.BaseActivity
import app.binding2.TouchGuideBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class TouchGuideActivity : BaseActivity() {
    /**
     * Fetched lazily from ViewModelProvider, so the same model and its chosen RomGuide survive
     * configuration changes.
     */
    private val touchGuideModel by lazy {
        ViewModelProvider(this).get(TouchGuideModel::class.java)
    }
    lateinit var mDataBinding: TouchGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<TouchGuideBinding>(
            this, R.layout.activity_setting_touch_guide
        )
        mDataBinding = binding
        // Lets the binding observe lifecycle-aware data with this activity as owner.
        mDataBinding.lifecycleOwner = this
        mDataBinding.model = touchGuideModel
        initToolbar()
        setTitle(getString(R.string.vidma_show_touches))
        mDataBinding.tvDevOption.text = getString(R.string.vidma_dev_option).createColoredText()
        mDataBinding.tvTouchMode.text = getString(R.string.vidma_touch_mode).createColoredText()
    }

    /**
     * Colors only the character at index 0. The string must be non-empty because the span ends at
     * index 1. SPAN_INCLUSIVE_EXCLUSIVE extends the color to text inserted at the start.
     */
    fun String.createColoredText() = SpannableString(this).apply {
        setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.themeColor,
                    null
                )
            ), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}
