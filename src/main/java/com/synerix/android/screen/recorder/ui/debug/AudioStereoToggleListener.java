/*
 * Stores the debug stereo audio switch as the boolean preference "recorder_audio_stereo", saving
 * each new checked state.
 */
package com.synerix.android.screen.recorder.ui.debug;

import android.widget.CompoundButton;

import com.synerix.android.recorder.base.app.AppPrefs;

public final class AudioStereoToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        final int flag = DebugTestActivity.flag;
        AppPrefs.saveBoolean("recorder_audio_stereo", z);
    }
}
