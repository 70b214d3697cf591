/*
 * Screen where the user picks the recording audio source (internal, mic, both or mute), sets mic
 * and sound volume, and toggles auto volume. onCreate binds the layout to AudioSettingViewModel,
 * loads saved values from AppPrefs and SettingsPref, and passes itemClickAction to all four source
 * rows. Mute is saved at once, but the other sources go through applyAudioSource. When audio
 * permission is missing, applyAudioSource only records the choice and shows a dialog, and
 * onRequestPermissionsResult for code 100 later saves that choice or falls back to mute.
 * onBackPressed compares the saved values with the baselines taken in onCreate and logs change
 * events.
 */
package com.qualevel.android.liteapp.setting

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.hasRecordAudioPermission
import com.synerix.android.lib.recorder.ui.grant.PermissionSettingActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.SimpleAudioSource
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.settings.FAQActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsPref
import events.ActionChannels
import app.recorder.audiosetting.AudioSettingBindingBase
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class AudioSettingActivity : BaseActivity() {

    /**
     * The source the user last chose; applyAudioSource sets it before permission is known, so that
     * a later grant can save it.
     */
    lateinit var mCurAudioSource: SimpleAudioSource
    /**
     * The saved source as it was in onCreate; onBackPressed compares against it to report whether
     * the source changed.
     */
    lateinit var mLastAudioSource: SimpleAudioSource

    /**
     * Mic and sound volumes read in onCreate, kept as baselines for the volume-change events in
     * onBackPressed.
     */
    var micVolume = 0
    var soundVolume = 0
    var micProgress = 0
    var soundProgress = 0

    lateinit var binding: AudioSettingBindingBase
    /**
     * Created on first access, which happens when onCreate hands it to the binding.
     */
    val viewModel by lazy { ViewModelProvider(this).get(AudioSettingViewModel::class.java) }

    var autoVolume = false

    override fun onBackPressed() {
        super.onBackPressed()
        // The mode name comes from the saved source, not mCurAudioSource, and is matched by
        // identity; any other value is logged as "none".
        val audioSource= SettingsPref.getAudioSource()
        EventTracker.onEvent("r_8_1setting_video_recordaudio_back") {
            putString("mode", when {
                audioSource === SimpleAudioSource.MIC -> "mic"
                audioSource === SimpleAudioSource.INTERNAL -> "inter"
                audioSource === SimpleAudioSource.MIC_AND_INTERNAL -> "inter_mic"
                audioSource === SimpleAudioSource.MUTE -> "mute"
                else -> "none"
            })
        }
        val lastAudioSource1: SimpleAudioSource = mLastAudioSource
        EventTracker.onEvent("r_8_1setting_video_recordaudio_change") {
            putString(
                "type",
                if ((lastAudioSource1 === audioSource)) "no" else "yes"
            )
        }
        // Logs only when the saved volume differs from the onCreate baseline, and reports the new
        // value; for example, going from 50 to 80 sends "80".
        if (micVolume != AppPrefs.getMicVolume()) {
            EventTracker.onEvent("r_8_1setting_video_mic_volume_change") {
                putString("size", AppPrefs.getMicVolume().toString())
            }
        }

        if(soundVolume != AppPrefs.getSoundVolume()) {
            EventTracker.onEvent("r_8_1setting_video_sound_volume_change") {
                putString("size", AppPrefs.getSoundVolume().toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<AudioSettingBindingBase>(
            this,
            R.layout.activity_audio_setting
        )
            .apply {
                setViewModel(this@AudioSettingActivity.viewModel)
                lifecycleOwner = this@AudioSettingActivity
            }
        //显示返回箭头
        initToolbar()
        val title = getString(R.string.vidma_audio_setting)
        setToolbarTitle(title)

        // Baselines are captured before any listener is attached, so they reflect the saved state
        // when the screen opened.
        micVolume = AppPrefs.getMicVolume()
        soundVolume = AppPrefs.getSoundVolume()

        mCurAudioSource = SettingsPref.getAudioSource()
        mLastAudioSource = mCurAudioSource
        viewModel.setAudioSource(mCurAudioSource)

        // Auto mic volume is shown only on Android 10 (Q) and later.
        var show = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        viewModel.micVolumeAuto.value = show

        // Every row passes the same itemClickAction with mode 0; ClickDispatcher in mode 0 calls
        // its target with the clicked view, and itemClickAction tells the rows apart by view id.
        binding.lLInternal.setOnClickListener(ClickDispatcher(itemClickAction, 0))
        binding.lLMic.setOnClickListener(MultiViewClickListener(itemClickAction, 0))
        binding.lLMicInternal.setOnClickListener(FaqCommonClickListener(itemClickAction, 0))
        binding.lLMute.setOnClickListener(FaqSpecialClickListener(itemClickAction, 0))

        // Both seek bars range from 0 to 100 and start at the saved value; the label shows it with
        // a percent sign, so 75 becomes "75%". Progress is set before the listener is attached, so
        // the initial value does not fire it.
        binding.sbMicVolume.max = 100
        binding.sbMicVolume.progress = AppPrefs.getMicVolume()
        viewModel.micVolumeLabel.value = (binding.sbMicVolume.progress.toString() + '%')
        binding.sbMicVolume.setOnSeekBarChangeListener(MicVolumeSeekListener(this))
        binding.sbSoundVolume.max = 100
        binding.sbSoundVolume.progress = AppPrefs.getSoundVolume()
        viewModel.soundVolumeLabel.value = (binding.sbSoundVolume.progress.toString() + '%')
        binding.sbSoundVolume.setOnSeekBarChangeListener(SoundVolumeSeekListener(this))
        binding.tvRecordingQuality.movementMethod = LinkMovementMethod.getInstance()

        // Auto volume is read from the "record_audio_auto_volume" key and defaults to off; the
        // checkbox is set before its listener is attached, so loading does not trigger a change.
        val isAutoVolume = AppPrefs.appPrefs.getBoolean("record_audio_auto_volume", false)
        binding.autoVoice.isChecked = isAutoVolume
        viewModel.autoVolume.value = isAutoVolume
        binding.autoVoice.setOnCheckedChangeListener(AutoVolumeCheckListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.faq_entrance, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The FAQ menu item opens FAQActivity; all other items go to the base class.
        if (item.itemId == R.id.faq) {
            startActivity(Intent(this, FAQActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the floating window again, posts a camera RESUME event, and reactivates the brush
     * window only when brushShowing is true.
     */
    private fun showCameraCover() {
        FloatManager.showFloatWindow(this, false)

        ActionChannels.cameraPauseResume.value = Pair(CAMERA_PAUSE_RESUME_EVENT.RESUME, true)
        if (ActionChannels.brushShowing.value == true) {
            NormalBrushWin.activate()
        }
    }


    companion object {

        /**
         * The choice is stored in mCurAudioSource first, but without audio permission neither the
         * view model nor the saved setting changes until onRequestPermissionsResult runs. If the
         * dialog is cancelled, mCurAudioSource keeps the new value while the saved source stays as
         * it was. The dialog text depends on whether the device runs Android 10 (Q) or later.
         */
        fun applyAudioSource(
            activity: AudioSettingActivity,
            sourceDst: SimpleAudioSource
        ) {
            activity.mCurAudioSource = sourceDst
            if (!activity.hasRecordAudioPermission()) {
                val tips = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    R.string.vidma_setting_internal_audio_record_tips
                } else {
                    R.string.vidma_setting_audio_record_tips
                }
                AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setTitle(activity.getString(R.string.vidma_setting_audio_record_tips_title))
                    .setMessage(activity.getString(tips))
                    .setPositiveButton(
                        activity.getString(R.string.setting_audio_record_btn),
                        PermissionDialogClickListener(activity, 0)
                    )
                    .show()
            } else {
                // With permission already granted, the choice takes effect at once in both the
                // view model and the saved preference.
                activity.viewModel.setAudioSource(sourceDst)
                SettingsPref.setAudioSource(sourceDst)
            }
        }
    }

    // While recording or counting down, the audio source can't be changed; a tip is shown instead
    val itemClickAction: (View) -> Unit = fun(view) {
        when {
            RecordStates.isRecording(ScreenRecorder.recordState) ||
                    ScreenRecorder.recordState == RecordState.Countdown -> {
                viewModel.showVolumeTestTip(this)
            }
            else -> {
                // Mute needs no permission, so it is saved directly; the other three sources go
                // through applyAudioSource. Views with any other id are ignored.
                when (view.id) {
                    R.id.lLMute -> {
                        viewModel.setAudioSource(SimpleAudioSource.MUTE)
                        SettingsPref.setAudioSource(SimpleAudioSource.MUTE)
                    }
                    R.id.lLMicInternal -> {
                        applyAudioSource(
                            this@AudioSettingActivity,
                            SimpleAudioSource.MIC_AND_INTERNAL
                        )
                    }
                    R.id.lLInternal -> {
                        applyAudioSource(
                            this@AudioSettingActivity,
                            SimpleAudioSource.INTERNAL
                        )
                    }
                    R.id.lLMic -> {
                        applyAudioSource(
                            this@AudioSettingActivity,
                            SimpleAudioSource.MIC
                        )
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On Android 6.0 (API 23) exactly, the camera and brush overlays are restored after any
        // permission result, whatever its request code.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            showCameraCover()
        }
        // Only request code 100 changes the audio source.
        if (requestCode == 100) {
            // Denial is logged to Logcat when debug logging is enabled, and also to L when
            // debugEnabled is set.
            if (!hasRecordAudioPermission()) {
                if (AppLogger.isLoggable(Log.DEBUG)) {
                    val msg = "SettingsFragment.onRequestRecordAudioDenied: "
                    Log.d("AudioSettingActivity", msg)
                    if (AppLogger.debugEnabled) {
                        L.log("AudioSettingActivity", msg)
                    }
                }
                // Without permission the source falls back to MUTE in both the view model and the
                // saved preference, whichever source was requested.
                viewModel.setAudioSource(SimpleAudioSource.MUTE)
                SettingsPref.setAudioSource(SimpleAudioSource.MUTE)
                // When no rationale should be shown, the user is sent to PermissionSettingActivity
                // with the "permission" extra set to 2.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    )
                ) {
                    startActivity(
                        Intent(this, PermissionSettingActivity::class.java)
                            .putExtra(
                                "permission",
                                2
                            )
                    )
                }
            } else {
                // After a grant, the source chosen in applyAudioSource is finally saved.
                viewModel.setAudioSource(mCurAudioSource)
                SettingsPref.setAudioSource(mCurAudioSource)
            }
        }
    }
}
