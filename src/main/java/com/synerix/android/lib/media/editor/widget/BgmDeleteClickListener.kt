/*
 * Click handler shared by two screens and chosen by type. Type 0 clears the background music
 * picked on a VideoBGMView and frees the music player of its linked RecorderVideoView. Any other
 * type toggles the sound section of FAQActivity.
 */
package com.synerix.android.lib.media.editor.widget

import android.view.KeyEvent
import android.view.View
import analytics.EventTracker
import com.synerix.android.screen.recorder.ui.settings.FAQActivity

class BgmDeleteClickListener(val target: KeyEvent.Callback, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // The empty view is shown and the info, name and delete button are hidden, so the
            // panel looks as if no track was chosen.
            0 -> (target as VideoBGMView).apply {
                EventTracker.logEvent("r_6_4_2video_editpage_bgm_del")
                mBinding.emptyView.visibility = View.VISIBLE
                mBinding.infoView.visibility = View.GONE
                mBinding.deleteButton.visibility = View.INVISIBLE
                mBinding.nameView.visibility = View.GONE
                // 清理音频资源
                val videoView = recorderView
                if (videoView?.musicPlayer != null) {
                    // Pausing happens only while music is mixing. State and source are reset
                    // before stop and release, and the player field is then nulled so later code
                    // finds no music player.
                    if (videoView.isMixingMusic()) {
                        videoView.musicPlayer?.pause()
                    }
                    videoView.musicState = RecorderVideoView.RecorderPlayerState.RELEASE
                    videoView.musicSource = null
                    videoView.musicPlayer?.stop()
                    videoView.musicPlayer?.release()
                    videoView.musicPlayer = null
                }
                // Clearing the uri and name keeps this view's own fields in step with the released
                // player.
                musicUri = null
                musicName = ""
            }
            else -> (target as FAQActivity).apply {
                FAQActivity.toggleExpanded(
                    faqBinding.faqSoundContainer.soundContentLayout,
                    faqBinding.faqSoundContainer.soundArrow
                )
            }
        }
    }

}
