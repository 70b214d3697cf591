/*
 * Mirrors volume seek bar changes: it shows the percent, passes progress and fromUser to
 * updateOriginMute, and sets the linked RecorderVideoView's video volume.
 */
package com.synerix.android.lib.media.editor.widget

import android.annotation.SuppressLint
import android.widget.SeekBar

class VolumeSeekListener(val view: VideoBGMView) : SeekBar.OnSeekBarChangeListener {

    @SuppressLint("SetTextI18n")
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        view.apply {
            mBinding.volumeText.text = "${progress}%"
            updateOriginMute(progress, fromUser)
            // Dividing by 100 gives, for progress 40, a volume of 0.4f beside the label "40%".
            val volume = progress / 100f
            recorderView?.apply {
                setVideoVolume(volume)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
