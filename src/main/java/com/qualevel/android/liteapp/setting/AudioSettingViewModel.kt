/*
 * Holds the audio settings screen state as LiveData that the listeners in this package write to,
 * and rate-limits the volume-test toast. The listeners call showVolumeTestTip whenever they refuse
 * a change because the recorder is recording or counting down. The timestamp field stops repeated
 * refusals from stacking toasts.
 */
package com.qualevel.android.liteapp.setting

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synerix.android.recorder.base.app.SimpleAudioSource
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class AudioSettingViewModel : ViewModel() {
    val audioSource = MutableLiveData(SimpleAudioSource.MIC)
    val autoVolume = MutableLiveData(false)
    val micVolumeAuto = MutableLiveData(false)
    val micVolumeLabel = MutableLiveData("100%")
    val soundVolumeLabel = MutableLiveData("100%")

    /**
     * Milliseconds of the last shown tip; the starting zero lets the first call through.
     */
    private var lastToastTime = 0L

    fun setAudioSource(audioType: SimpleAudioSource) {
        audioSource.value = audioType
    }



    @SuppressLint("ShowToast")
    fun showVolumeTestTip(context: AudioSettingActivity) {
        // A tip shows only if more than 1000 ms have passed, so calls at 5000 and 5800 produce one
        // toast.
        if (System.currentTimeMillis() - lastToastTime > 1000) {
            lastToastTime = System.currentTimeMillis()
            c_2.showToastSafely(
                Toast.makeText(
                    context,
                    R.string.vidma_recording_volume_test_tips,
                    Toast.LENGTH_LONG
                )
            )
        }
    }
}
