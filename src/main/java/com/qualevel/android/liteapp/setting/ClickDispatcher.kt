/*
 * Click listener whose mode decides how the untyped target is used. Mode 0 calls the target as a
 * (View) -> Unit, mode 1 treats it as a VideoBGMView, and any other mode treats it as a
 * FAQActivity. A target of the wrong type for its mode fails with a ClassCastException only when
 * clicked.
 */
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
            // The clicked view is asserted non-null with !!, so a null view throws here.
            0 -> {
                (target as (View) -> Unit).invoke(v!!)
            }
            1 -> {
                val bgmView = target as VideoBGMView
                // Volumes come from the trim editor's BGM info and fall back to 1.0 for the
                // original audio and 0.2 for music when the info or its value is null; the click
                // is then passed on to addBGMListener, if one is set.
                val bgmData: LiveData<BGMInfo>? = MediaEditor.getTrimEditor().bgmInfo
                bgmView.recorderView?.setVideoVolume(bgmData?.value?.originVolume ?: 1.0f)
                bgmView.recorderView?.setMusicVolume(bgmData?.value?.volume ?: 0.2f)
                bgmView.addBGMListener?.onClick(v)
            }
            else -> {
                // Any mode other than 0 or 1 expands or collapses the FAQ's earphone-in-recording
                // section.
                val activity = target as FAQActivity
                val earphoneLayout: LinearLayout =
                    activity.faqBinding.faqSoundContainer.earphoneInRecordingLayout
                val earphoneArrow: ImageView =
                    activity.faqBinding.faqSoundContainer.earphoneInRecordingArrow
                FAQActivity.toggleExpanded(earphoneLayout, earphoneArrow)
            }
        }
    }
}
