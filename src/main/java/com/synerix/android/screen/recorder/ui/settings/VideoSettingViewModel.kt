/*
 * Holds the video setting choices and their display labels. updateFileSizeEstimate reads
 * frameSize, selectedFps and qualityMode to write fileSizeText for one minute of recording, and
 * when AppState.isVip is false it also starts a background preview compression. returnResult packs
 * resolution, mode and FPS into one string and sets it as the activity result.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appstate.AppState
import com.synerix.android.lib.recorder.config.VideoFPS
import com.synerix.android.lib.recorder.config.VideoResolution
import com.synerix.android.recorder.base.config.VideoQualityMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoSettingViewModel : ViewModel() {
    val resolutionLabel = MutableLiveData("Auto")
    val fpsLabel = MutableLiveData("Auto")
    val qualityLabel = MutableLiveData("Auto")
    val fileSizeText = MutableLiveData("")
    val previewBitmap = MutableLiveData<Bitmap?>()


    /**
     * These option arrays stay null until a caller fills them.
     */
    var resolutionOptions: Array<String>? = null
    var fpsOptions: Array<String>? = null
    var qualityOptions: Array<String>? = null

    var selectedFps: VideoFPS = VideoFPS.FPS30
    var selectedResolution: VideoResolution = VideoResolution.P720
    var qualityMode: VideoQualityMode = VideoQualityMode.HQ

    // Frame size used for the file size estimate
    var frameSize: Pair<Int, Int> = Pair(720, 1280)


    fun updateFileSizeEstimate(context: Context) {

        // Calculate File Size Estimate
        val width = frameSize.first
        val height = frameSize.second
        val fps = selectedFps.fps

        // Bits/sec
        val bitrate = qualityMode.getStanderBitRate(width, height, fps)
        // Estimate for one minute of recording
        val requiredBits = bitrate / 8.0f * 60
        // Example: a 4,000,000 bit/s rate gives 4,000,000 / 8 × 60 = 30,000,000 bytes, which
        // becomes 28 MB after integer division by 1024 twice.
        val requiredBytes = requiredBits.toLong()

        // Convert to MB
        val sizeMb = requiredBytes / 1024 / 1024
        // Ensure non-zero display
        val displaySize = if (sizeMb < 1L) 1L else sizeMb

        fileSizeText.value =
            context.resources.getString(R.string.video_setting_file_size, displaySize.toString())

        // Compress Preview Bitmap
        if (!AppState.isVip) {
            val quality = when (qualityMode) {
                VideoQualityMode.HQ, VideoQualityMode.Auto -> 70
                VideoQualityMode.EQ -> 100
                VideoQualityMode.SQ -> 40
                VideoQualityMode.LQ -> 20
            }
            val compress = when (selectedResolution) {
                VideoResolution.K2, VideoResolution.P1080 -> 1.0
                VideoResolution.P720 -> 0.8
                VideoResolution.P540 -> 0.4
                VideoResolution.P480 -> 0.3
                VideoResolution.P360 -> 0.2
                VideoResolution.P240 -> 0.1
            }
            // The mode's quality is scaled by the resolution factor and truncated, so EQ at P540
            // gives 100 × 0.4 = 40 and LQ at P240 gives 20 × 0.1 = 2.
            val compressQuality = (quality * compress).toInt()
            // Compression runs on the IO dispatcher inside viewModelScope, so it is cancelled when
            // the view model is cleared.
            viewModelScope.launch(
                Dispatchers.IO,
                block = VideoSettingViewModelCompressBitmapClosure(this, context, compressQuality)
            )
        }
    }

    // Sets the activity result with the chosen settings
    fun returnResult(activity: Context) {
        // Auto mode and Auto FPS are reported as HQ and 30FPS, so the result never holds Auto for
        // these two; the resolution label goes through unchanged.
        val modeName = if (qualityMode == VideoQualityMode.Auto) "HQ" else qualityMode.model
        val fpsName = if (selectedFps == VideoFPS.Auto) "30FPS" else "${selectedFps.fps}FPS"

        val resultString = "${selectedResolution.label}/$modeName/$fpsName"
        // A context that is not an Activity gets no result.
        if (activity is Activity) {
            val intent = Intent()
            intent.putExtra("setting_video", resultString)
            activity.setResult(Activity.RESULT_OK, intent)
        }
    }
}
