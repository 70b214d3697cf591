package com.qualevel.android.liteapp.setting

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.data.BGMInfo
import com.synerix.android.lib.media.editor.widget.VideoBGMView
import com.synerix.android.screen.recorder.ui.settings.FAQActivity

class ClickDispatcher(
    val target: Any,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                (target as (View) -> Unit).invoke(v!!)
            }
            1 -> {
                val bgmView = target as VideoBGMView
                val bgmData: LiveData<BGMInfo>? = MediaEditor.getInstance().getBgmInfo()
                bgmView.videoView?.setVideoVolume(bgmData?.value?.videoVolume ?: 1.0f)
                bgmView.videoView?.setMusicVolume(bgmData?.value?.musicVolume ?: 0.2f)
                bgmView.clickListener?.onClick(v)
            }
            else -> {
                val activity = target as FAQActivity
                val earphoneLayout: LinearLayout =
                    activity.faqBinding.faqSoundContainer.lLEarphoneInRecording
                val earphoneArrow: ImageView =
                    activity.faqBinding.faqSoundContainer.ivEarphoneInRecordingArrow
                FAQActivity.toggleItem(earphoneLayout, earphoneArrow)
            }
        }
    }
}
