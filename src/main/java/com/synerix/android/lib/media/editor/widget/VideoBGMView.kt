/*
 * Custom FrameLayout panel for background music. It inflates its layout and wires each control to
 * a listener class that receives this view. When a track is chosen, it shows the track's name and
 * swaps a new looping MediaPlayer into the linked RecorderVideoView. Both seek bars run from 0 to
 * 100. The progress value at the time of setMusic reaches the player's prepared listener as a
 * fraction from 0 to 1.
 */
package com.synerix.android.lib.media.editor.widget

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.VideoBgmViewBinding
import playback.VideoPlaybackListener
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoBGMView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), VideoPlaybackListener {

    val mBinding = VideoBgmViewBinding(LayoutInflater.from(context).inflate(R.layout.video_bgm_view, this, true))

    var recorderView: RecorderVideoView? = null

    var musicUri: Uri? = null

    var musicName = ""

    var pendingSeekForBGM = false

    var pendingSeekForVolume = false

    @JvmField
    var addBGMListener: View.OnClickListener? = null

    private var sureClickListener: View.OnClickListener? = null

    init {
        mBinding.emptyView.setOnClickListener(ToolbarClickListener(this, 0))
        mBinding.deleteButton.setOnClickListener(BgmDeleteClickListener(this, 0))
        mBinding.progressView.max = 100
        mBinding.progressView.setOnSeekBarChangeListener(VideoBGMSeekListener(this))
        mBinding.bgmLayout.setOnTouchListener(BgmHitTouchListener(this))
        mBinding.volumeSeekBar.max = 100
        mBinding.volumeSeekBar.setOnSeekBarChangeListener(VolumeSeekListener(this))
        mBinding.volumeLayout.setOnTouchListener(ProgressHitTouchListener(this))
        mBinding.resetButton.setOnClickListener(ResetProgressClickListener(this))
        // Delegates through the field, so setOnSureClick can replace the listener after init
        // without rebinding the button.
        mBinding.sureButton.setOnClickListener { sureClickListener?.onClick(it) }
    }

    fun setAddBGMListener(listener: View.OnClickListener?) {
        addBGMListener = listener
    }

    fun setOnSureClick(listener: View.OnClickListener?) {
        sureClickListener = listener
    }

    fun setMusic(uri: Uri?, name: String?) {
        musicUri = uri
        // A null name shows as empty text.
        musicName = name ?: ""
        mBinding.emptyView.visibility = View.GONE
        mBinding.infoView.visibility = View.VISIBLE
        mBinding.deleteButton.visibility = View.VISIBLE
        mBinding.nameView.visibility = View.VISIBLE
        mBinding.nameView.text = musicName
        // Without a linked video view only the labels change, and no player is made.
        val videoView = recorderView ?: return
        // The old player is released and cleared first, so a null uri leaves the video view with
        // no music player and its state IDLE.
        videoView.musicPlayer?.release()
        videoView.musicSource = uri
        videoView.musicState = RecorderVideoView.RecorderPlayerState.IDLE
        videoView.musicPlayer = null
        if (uri == null) {
            return
        }
        videoView.musicPlayer = MediaPlayer().apply {
            isLooping = true
            // For example, progress 40 passes 0.4f.
            setOnPreparedListener(MusicPreparedListener(videoView, mBinding.progressView.progress / 100f))
            setOnErrorListener(MusicErrorListener(videoView))
            // Errors from setDataSource or prepareAsync are swallowed here. The player stays
            // assigned but never reaches the prepared listener.
            runCatching {
                setDataSource(context, uri)
                prepareAsync()
            }
        }
    }

    fun updateOriginMute(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // The tag is set only for user-driven changes; programmatic updates leave it as it
            // was.
            mBinding.resetButton.tag = "reset"
        }
        // The reset button shows as selected exactly when progress is zero.
        mBinding.resetButton.isSelected = progress == 0
    }
}
