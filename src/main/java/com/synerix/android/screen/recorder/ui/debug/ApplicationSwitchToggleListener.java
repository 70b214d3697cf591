/*
 * Stores the debug screen switch as the boolean preference "application_switch_key", saving the
 * checked state on every toggle.
 */
package com.synerix.android.screen.recorder.ui.debug;

import android.widget.CompoundButton;

import com.synerix.android.recorder.base.app.AppPrefs;

public final class ApplicationSwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int flag = DebugTestActivity.flag;
        AppPrefs.saveBoolean("application_switch_key", isChecked);
    }
}
