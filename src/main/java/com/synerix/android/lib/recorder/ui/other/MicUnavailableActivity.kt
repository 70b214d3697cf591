/*
 * Shows a dialog-sized screen saying the microphone can't be used, with wording picked by the
 * boolean "extra_mic_interrupted" extra. refreshTips reads that flag on creation and on each new
 * intent, and also clears continueToRecord. recorderWithoutAudio either just closes (mid-recording
 * case) or mutes audio and starts the countdown. When the screen stops, onStop uses the two flags
 * to decide whether to put the recorder back to Idle. The window is centred: half the screen width
 * in landscape and 83% in portrait.
 */
package com.synerix.android.lib.recorder.ui.other

import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.synerix.android.lib.feedback.Utf8Util
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.util.RecordActionWrapper
import com.synerix.android.lib.recorder.util.getScreenHeight
import com.synerix.android.lib.recorder.util.getScreenWidth
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import app.binding.TextTripleBaseBinding
import app.recorder.ScreenRecorder
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

// Shown when the microphone cannot be used, either at recording start or taken over mid-recording
class MicUnavailableActivity : AppCompatActivity() {

    lateinit var binding: TextTripleBaseBinding

    // 是否点击继续录制
    var continueToRecord = false

    // 是否是从录制中麦克风被占用的情况
    var isFromMicInterruption = false

    fun cancelMicActivity(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    /**
     * Resets continueToRecord so that an instance reused through onNewIntent doesn't carry an
     * earlier choice into onStop. A missing extra defaults to false and is handled as the
     * start-of-recording case.
     */
    fun refreshTips() {
        continueToRecord = false
        isFromMicInterruption = intent.getBooleanExtra("extra_mic_interrupted", false)
        if (isFromMicInterruption) {
            // 如果是录制中麦克风被占用的情况
            EventTracker.logEvent("r_3_3record_micgrabbed_mid")
            binding.descriptionView.visibility = View.GONE
            binding.titleView.text = resources.getText(R.string.vidma_mic_ok)
            binding.actionView.text = resources.getText(R.string.vidma_mic_interrupted_tip)
        } else {
            EventTracker.logEvent("r_3_3record_micgrabbed_start")
            binding.descriptionView.visibility = View.VISIBLE
            binding.titleView.text = resources.getText(R.string.vidma_mic_continue)
            binding.actionView.text = resources.getText(R.string.vidma_mic_tip)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mic_unavailable)
        refreshTips()

        // A 2400x1080 landscape screen gives a width of 2400 / 2 = 1200. A portrait width of 1080
        // gives 1080 * 0.83 = 896.4, which then goes through Utf8Util.roundFloat.
        if (getScreenWidth(this) > getScreenHeight(this)) {
            //手机横屏状态
            val lp = window.attributes
            lp.width = Utf8Util.roundFloat(getScreenWidth(this) / 2f)
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        } else {
            //手机竖屏状态
            val lp = window.attributes
            lp.width = Utf8Util.roundFloat(getScreenWidth(this) * 0.83f)
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Must run before refreshTips, since both refreshTips and recorderWithoutAudio read extras
        // from the intent property and would otherwise see the first intent.
        setIntent(intent)
        refreshTips()
    }

    override fun onStop() {
        super.onStop()
        if (AppLogger.isLoggable(Log.INFO)) {
            val msg =
                "method->onStop continueToRecord: $continueToRecord isFromMicInterruption: $isFromMicInterruption"
            Log.i("MicUnavailableActivity", msg)
            if (AppLogger.debugEnabled) {
                L.d("MicUnavailableActivity", msg)
            }
        }
        // Runs on any stop, including a cancel through cancelMicActivity or simply leaving the
        // screen. Idle is sent only when the user didn't pick recording without audio and the
        // prompt didn't come from a mid-recording interruption.
        if (!continueToRecord && !isFromMicInterruption) {
            // 还可以重新录制
            ScreenRecorder.notifyRecordState(this, RecordState.Idle)
        }
    }

    /**
     * Closes when the mic was taken mid-recording, otherwise starts recording without audio.
     */
    fun recorderWithoutAudio(@Suppress("UNUSED_PARAMETER") view: View) {
        // This local hides the field but reads the same extra from the current intent, so it
        // matches what refreshTips stored.
        val isFromMicInterruption = intent.getBooleanExtra("extra_mic_interrupted", false)
        if (isFromMicInterruption) {
            // 如果是录制中麦克风被占用的情况
            finish()
        } else {
            // Set before finish so that the onStop that follows skips the Idle notification.
            continueToRecord = true
            ScreenRecorder.muteLiveData.value = true
            val data = intent?.getParcelableExtra<Intent>("extra_data")
            val fromSource =
                intent?.getStringExtra("key_from") ?: ""
            RecordActionWrapper.doRealCountDownAction(
                this,
                "com.synerix.android.screenrecord.action.START",
                data,
                fromSource
            )
            finish()
        }
    }

}
