/*
 * A frame layout that inflates the audio switch guide layout into itself with data binding. It
 * binds the main activity's mainViewModel as the layout's guideViewModel variable.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import vidma.screenrecorder.videorecorder.videoeditor.lite.BR
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class AudioGuideDialog(activity: MainActivity) : FrameLayout(activity) {
    init {
        // attachToParent is true, so the inflated views become children of this frame.
        DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(activity), R.layout.layout_audio_switch_guide, this, true
        ).apply {
            setVariable(BR.guideViewModel, activity.mainViewModel)
            // With the activity as lifecycle owner, LiveData expressions in the layout update
            // while the activity is active.
            lifecycleOwner = activity
        }
    }
}
