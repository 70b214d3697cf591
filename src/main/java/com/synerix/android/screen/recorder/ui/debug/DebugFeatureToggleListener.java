/*
 * Pushes the switch state into the recorder's pause LiveData; setValue must be called on the main
 * thread.
 */
package com.synerix.android.screen.recorder.ui.debug;

import android.widget.CompoundButton;

import app.recorder.ScreenRecorder;

public final class DebugFeatureToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int flag = DebugTestActivity.flag;
        ScreenRecorder.INSTANCE.getPauseLiveData().setValue(isChecked);
    }
}
