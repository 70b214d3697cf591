/*
 * Runs the floating-button settings screen: a preview of the button, an opacity seek bar and a
 * switch that hides the recording window. progressToAlpha maps the seek bar's 0–90 progress
 * linearly to alpha 0.1–1.0, and onCreate applies the reverse to the stored alpha.
 * AlphaSeekBarListener and HideWindowCheckListener get this activity and call back into
 * applyAlpha, progressToAlpha and updateTipVisibility. They share seekBarTracking and
 * savedProgress as drag state.
 */
package com.synerix.android.screen.recorder.ui.settings.fb

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import analytics.EventTracker
import com.synerix.android.lib.brush.window.PanelClickListener
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.FBMode
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import settings.AppSettings
import app.binding2.RecorderControlBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class FBSettingActivity : BaseActivity() {
    lateinit var binding: RecorderControlBinding

    /**
     * Set by AlphaSeekBarListener at touch start; true only while the current drag may change the
     * alpha.
     */
    @JvmField
    var seekBarTracking: Boolean = false

    /**
     * Progress captured at the start of a blocked drag and restored on every move, so the bar does
     * not change.
     */
    @JvmField
    var savedProgress: Int = 0

    /**
     * Last style applied by applyButtonStyle; starts empty so the first call always sets the
     * drawables.
     */
    private var buttonStyle = ""

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.onEvent("r_8_2setting_record_popupsetting_back") {
            putString("alpha", progressToAlpha(binding.seekBar.progress).toString())
            putString("type", if (AppPrefs.getFbMode() == FBMode.Official) "default" else "diy")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fb_setting)
        initToolbar()
        setTitle(getString(R.string.vidma_fb_setting))
        if (AppSettings.showFourthIcon()) {
            binding.ivFourth.isSelected = true
            binding.ivSecond.isSelected = false
            binding.ivThird.setImageResource(R.drawable.ic_fb_ad)
            PanelClickListener(this, 2).apply { binding.ivSecond.setOnClickListener(this) }
        }
        binding.switchControl.isChecked = SettingsPref.isHideWindowInRecording()
        binding.switchControl.setOnCheckedChangeListener(HideWindowCheckListener(this))
        updateTipVisibility()

        val alpha = AppPrefs.getFloatButtonAlpha()
        applyAlpha(alpha)
        // Inverse of progressToAlpha, clamped at 0 for stored values below 0.1: alpha 0.1 gives
        // progress 0, which maps back to 0.1.
        val progress = ((alpha - 0.1f).coerceAtLeast(0F) * 100F).toInt()
        binding.seekBar.progress = progress
        binding.seekBar.max = 90
        binding.seekBar.setOnSeekBarChangeListener(AlphaSeekBarListener(this))
    }

    fun applyButtonStyle(isFrameStyle: Boolean) {
        if (isFrameStyle) {
            // Skips reloading resources when the style is unchanged, since applyAlpha calls this
            // on every seek bar move.
            if (buttonStyle != "frame") {
                buttonStyle = "frame"
                binding.chronometer.setTextColor(resources.getColor(R.color.halfThemeColor))
                binding.chronometer.setBackgroundResource(R.drawable.window_circle_frame)
                binding.ivFirst.setImageResource(R.drawable.window_mini_frame)
            }
        } else {
            if (buttonStyle != "solid") {
                buttonStyle = "solid"
                binding.chronometer.setTextColor(resources.getColor(R.color.white))
                binding.chronometer.setBackgroundResource(R.drawable.ic_fw_btn_bg)
                binding.ivFirst.setImageResource(R.drawable.ic_fw_recording_mini)
            }
        }
    }

    fun updateTipVisibility() {
        binding.controlGroup.visibility = if (SettingsPref.isHideWindowInRecording()
            || (AppPrefs.getFbMode() == FBMode.Custom)) View.GONE else View.VISIBLE
    }

    fun applyAlpha(alpha: Float) {
        // The minimum alpha of 0.1 switches the preview to the frame style and shows it at 0.5
        // instead. Any other value uses the solid style at exactly that alpha.
        val formatted = if (alpha == 0.1f) {
            applyButtonStyle(true)
            0.5f
        } else {
            applyButtonStyle(false)
            alpha
        }
        binding.chronometer.alpha = formatted
        binding.ivFirst.alpha = formatted
    }

    fun progressToAlpha(progress: Int): Float {
        return (progress * 1f / 100) + 0.1f
    }

    companion object {
        const val UNSET_FLAG = 0
    }
}
