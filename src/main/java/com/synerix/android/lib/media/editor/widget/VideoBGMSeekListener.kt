/*
 * Turns the background-music seek bar into a volume setting. Each progress change shows the value
 * as a percentage label and sends progress / 100 as a float volume to the view's recorder view.
 * Touch start and touch stop only write debug log lines.
 */
package com.synerix.android.lib.media.editor.widget

import android.annotation.SuppressLint
import android.util.Log
import android.widget.SeekBar
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import app.media.EditMusicConstants

class VideoBGMSeekListener(private val view: VideoBGMView) : SeekBar.OnSeekBarChangeListener {
    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val binding = view.mBinding
        binding.tvVolume.text = "${progress}%"

        // Reads the bar's own progress instead of the progress argument, so a progress of 50
        // becomes 0.5f. The !! throws if the callback is given a null bar.
        val volume = seekBar!!.progress / 100f
        // Skipped when recorderView is null. The label above is still updated, so it can show a
        // volume that was never applied.
        view.recorderView?.setMusicVolume(volume)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        val tag = EditMusicConstants.bindKey
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "method->bgm onStartTrackingTouch"
            Log.d(tag, msg)
            if (AppLogger.debugEnabled) {
                L.d(tag, msg)
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val tag = EditMusicConstants.bindKey
        if (AppLogger.isLoggable(Log.DEBUG)) {
            val msg = "method->bgm onStopTrackingTouch volume: ${seekBar?.progress}"
            Log.d(tag, msg)
            if (AppLogger.debugEnabled) {
                L.d(tag, msg)
            }
        }
    }
}
