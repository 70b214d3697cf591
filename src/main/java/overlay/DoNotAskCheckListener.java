/*
 * Listens for checked-state changes on a compound button. When the host binding has a view model,
 * it logs the new state at debug level and saves it under the preference key for not asking again
 * about the draw-overlay grant.
 */
package overlay;

import android.util.Log;
import android.widget.CompoundButton;

import com.synerix.android.lib.recorder.ui.grant.GrantDrawOverlayViewModel;
import com.synerix.android.recorder.base.app.AppPrefs;
import com.synerix.android.recorder.base.AppLogger;
import com.synerix.android.recorder.log.L;

import app.binding.GrantOverlayBinding;

public final class DoNotAskCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OverlayHost host;

    public DoNotAskCheckListener(OverlayHost host) { this.host = host; }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // host is declared as OverlayHost but read as GrantOverlayBinding, so any other host type
        // throws ClassCastException on the first change; with a null view model the change is
        // neither logged nor saved.
        GrantDrawOverlayViewModel vM = ((GrantOverlayBinding) host).mViewModel;
        if (vM != null) {
            String tag = GrantDrawOverlayViewModel.TAG;
            if (AppLogger.isLoggable(3)) {
                String message = "GrantDrawOverlayViewModel.onDoNotAskAgainBtnChecked: " + isChecked;
                Log.d(tag, message);
                // The extra L.log copy is written only when AppLogger.debugEnabled is also set.
                if (AppLogger.debugEnabled) {
                    L.log(tag, message);
                }
            }
            // Saving happens whether or not logging is enabled, as long as a view model is bound.
            AppPrefs.saveBoolean("grant_overlay_permission_do_not_ask_again", isChecked);
        }
    }

    public interface OverlayHost {}
}
