/*
 * Builds a debug screen whose switches and two spinners mirror stored preferences and a few shared
 * runtime flags, and gives each control a listener class that writes changes back. onCreate first
 * inflates the binding, then sets each control's starting state, and only afterwards attaches that
 * control's listener. For the switches, this order means the initial state does not fire a change
 * callback. The listeners hold this activity and read its model, binding and resources, so they
 * rely on onCreate having assigned the binding first.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding2.DebugSettingsBinding
import action.ActionIdle
import app.recorder.ScreenRecorder
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.BaseActivity
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class DebugTestActivity : BaseActivity() {

    /**
     * Created on first access, which the model binding in onCreate triggers; FlagToggleListener
     * later reads this same instance.
     */
    val model by lazy {
        DebugModel(0)
    }

    /**
     * Assigned in onCreate; MockPhoneSelectListener reads switchFive through it, so that listener
     * must not run before then.
     */
    lateinit var binding: DebugSettingsBinding

    companion object {
        val defaultCode = 0

        @JvmField
        val flag = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.debug_test_activity)
        binding.lifecycleOwner = this
        binding.debugModel = model

        initToolbar()
        setToolbarTitle("Debug Test")

        // A null flag value starts the switch unchecked.
        binding.switchEleven.isChecked = model.flagLiveData.value ?: false
        binding.switchEleven.setOnCheckedChangeListener(FlagToggleListener(this))

        binding.switchFour.isChecked = AppPrefs.appPrefs.getBoolean("recorder_engine_switch_key", false)
        binding.switchFour.setOnCheckedChangeListener(RecorderEngineSwitchToggleListener())

        // Only the exact stored text mediaRecorder selects position 0; any other value, including
        // the empty default, selects position 1.
        if (AppPrefs.appPrefs.getString("recorder_engine_key", "") == "mediaRecorder") {
            binding.spinnerOne.setSelection(0)
        } else {
            binding.spinnerOne.setSelection(1)
        }
        binding.spinnerOne.onItemSelectedListener = RecorderEngineSelectListener(this)

        binding.switchFive.isChecked = AppPrefs.appPrefs.getBoolean("key_is_mock_rom", false)

        val mockRomManufacturer = AppPrefs.appPrefs.getString("key_mock_rom_manufacturer", "") ?: ""
        // Xiaomi entries are matched on the manufacturer and MIUI version joined by an underscore,
        // the same form MockPhoneSelectListener splits when saving; other entries match on the
        // manufacturer alone. An empty stored manufacturer is contained in every entry, so index 0
        // is chosen.
        if (mockRomManufacturer.contains("XIAOMI")) {
            val mockRomMiuiVersion = AppPrefs.appPrefs.getString("key_mock_miui_version", "") ?: ""
            val mockPhones = resources.getStringArray(R.array.mock_phone)
            for ((index, mockPhone) in mockPhones.withIndex()) {
                if (mockPhone.contains("${mockRomManufacturer}_${mockRomMiuiVersion}")) {
                    binding.spinnerTwo.setSelection(index)
                    break
                }
            }
        } else {
            val mockPhones = resources.getStringArray(R.array.mock_phone)
            for ((index, mockPhone) in mockPhones.withIndex()) {
                if (mockPhone.contains(mockRomManufacturer)) {
                    binding.spinnerTwo.setSelection(index)
                    break
                }
            }
        }

        binding.switchFive.setOnCheckedChangeListener(MockRomToggleListener())

        binding.spinnerTwo.onItemSelectedListener = MockPhoneSelectListener(this)

        binding.switchThree.isChecked = AppPrefs.appPrefs.getBoolean("application_switch_key", false)
        binding.switchThree.setOnCheckedChangeListener(ApplicationSwitchToggleListener())

        binding.switchTwo.isChecked = AppPrefs.appPrefs.getBoolean("full_edit_text_switch_key", false)
        binding.switchTwo.setOnCheckedChangeListener(FullEditTextToggleListener())

        binding.switchSeven.isChecked = AppPrefs.appPrefs.getBoolean("recorder_100m_limited_split_file", false)
        binding.switchSeven.setOnCheckedChangeListener(LimitedSplitFileToggleListener())

        binding.switchEight.isChecked = AppPrefs.appPrefs.getBoolean("recorder_audio_stereo", false)
        binding.switchEight.setOnCheckedChangeListener(AudioStereoToggleListener())

        binding.switchOne.isChecked = AppPrefs.appPrefs.getBoolean("media_codec_auto_puase_resume", false)
        binding.switchOne.setOnCheckedChangeListener(MediaCodecAutoPauseResumeToggleListener())

        binding.switchSix.isChecked = ActionIdle.speedModeOn
        binding.switchSix.setOnCheckedChangeListener(SwitchCheckListener(this))

        binding.switchNine.isChecked = ScreenRecorder.pauseLiveData.value ?: false
        binding.switchNine.setOnCheckedChangeListener(DebugFeatureToggleListener())

        binding.switchTen.isChecked = AppPrefs.appPrefs.getBoolean("force_repair_fail", false)
        binding.switchTen.setOnCheckedChangeListener(ForceRepairFailToggleListener())
    }


}
