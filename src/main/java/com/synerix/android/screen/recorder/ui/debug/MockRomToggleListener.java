/*
 * Stores the debug switch as the boolean preference "key_is_mock_rom", saving each new checked
 * state on toggle.
 */
package com.synerix.android.screen.recorder.ui.debug;

import android.widget.CompoundButton;

import com.synerix.android.recorder.base.app.AppPrefs;

public final class MockRomToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
            final int flag = DebugTestActivity.flag;
            AppPrefs.saveBoolean("key_is_mock_rom", checked);
        }
}
