/*
 * Builds the FAQ settings screen from a data-bound layout. It attaches a click listener to each
 * collapsible header and decides which device-specific tip rows to show. onCreate must set the
 * content view before anything reads faqBinding. The companion's toggleExpanded is a static helper
 * that switches a panel between VISIBLE and GONE and keeps an indicator's selected flag in step
 * with it. The sound tips text gets one of two support addresses, chosen by AppSettings.isLite.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import app.binding2.FaqBaseBinding2
import com.qualevel.android.liteapp.setting.ClickDispatcher
import com.qualevel.android.liteapp.setting.FaqCommonClickListener
import com.qualevel.android.liteapp.setting.FaqSpecialClickListener
import com.qualevel.android.liteapp.setting.MultiViewClickListener
import com.synerix.android.lib.media.editor.widget.BgmDeleteClickListener
import com.synerix.android.lib.recorder.util.RomUtils
import com.synerix.android.recorder.base.BaseActivity
import settings.AppSettings
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class FAQActivity : BaseActivity() {
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var faqBinding: FaqBaseBinding2

    companion object {
        /**
         * Starting value of the counter of shown special-phone tips; the section stays visible
         * only when the final count differs from this.
         */
        private const val NONE = 0

        @JvmStatic
        fun toggleExpanded(view: View, indicator: ImageView) {
            // Any state other than VISIBLE counts as collapsed, so an INVISIBLE panel expands on
            // its first toggle, just as a GONE one does.
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
                indicator.isSelected = true
            } else {
                view.visibility = View.GONE
                indicator.isSelected = false
            }
        }
    }


    /**
     * Two support addresses; the one matching the AppSettings.isLite flag is put into the sound
     * tips text.
     */
    val eMail = "help@mail.example"
    val eMailPro = "help-pro@mail.example"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        faqBinding = DataBindingUtil.setContentView(this, R.layout.item_setting_faq_all)
        initToolbar()
        setToolbarTitle(getString(R.string.faq))
        // Each header gets a listener built from this activity and an integer argument.
        faqBinding.faqSoundContainer.soundHeaderLayout.setOnClickListener(BgmDeleteClickListener(this, 1))
        faqBinding.faqSoundContainer.earphoneInRecordingHeader.setOnClickListener(ClickDispatcher(this, 2))
        faqBinding.faqSoundContainer.earphoneNoRecordingHeader.setOnClickListener(MultiViewClickListener(this, 2))
        faqBinding.faqCommonContainer.rightLayout.setOnClickListener(FaqCommonClickListener(this, 1))
        faqBinding.faqSpecialPhoneContainer.lLSpecialHeader.setOnClickListener(FaqSpecialClickListener(this, 1))

        //show only the special phone tips that apply to this device
        var visibility = NONE
        // Each branch sets GONE explicitly as well as VISIBLE, so the result does not depend on
        // the layout's default visibility.
        if (RomUtils.isBrand("Xiaomi")) {
            faqBinding.faqSpecialPhoneContainer.lLFaqXiaoMi.visibility = View.VISIBLE
            visibility++
        } else {
            faqBinding.faqSpecialPhoneContainer.lLFaqXiaoMi.visibility = View.GONE
        }

        // Exact equality matches API 22 only; later releases hide this row.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            faqBinding.faqSpecialPhoneContainer.lLFaqAndroid51.visibility = View.VISIBLE
            visibility++
        } else {
            faqBinding.faqSpecialPhoneContainer.lLFaqAndroid51.visibility = View.GONE
        }

        if (RomUtils.isBrand("vivo")) {
            faqBinding.faqSpecialPhoneContainer.lLFaqVivo.visibility = View.VISIBLE
            visibility++
        } else {
            faqBinding.faqSpecialPhoneContainer.lLFaqVivo.visibility = View.GONE
        }

        //hide the whole section when no tip applies
        if (visibility != NONE) {
            // Example: a device of one of the checked brands running API 22 reaches a count of 2
            // and shows the section, while a device matching nothing stays at 0 and hides it.
            faqBinding.faqSpecialPhoneContainer.root.visibility = View.VISIBLE
        } else {
            faqBinding.faqSpecialPhoneContainer.root.visibility = View.GONE
        }

        faqBinding.faqBlackVideoContainer.rightLayout.setOnClickListener(FaqBlackVideoClickListener(this))
        faqBinding.faqShareContainer.headerLayout.setOnClickListener(FaqShareClickListener(this))
        val emailAddress = if (AppSettings.isLite) eMail else eMailPro
        // The resource is a format string, and the chosen address fills its placeholder.
        faqBinding.faqSoundContainer.withoutSoundTips.text = resources.getString(
            R.string.vidma_faq_record_without_sound_tips,
            emailAddress
        )
    }

}
