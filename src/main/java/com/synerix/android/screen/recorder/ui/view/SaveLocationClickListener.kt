/*
 * Handles clicks on the save-location row. It does nothing when the device has no external media
 * directory. While a recording is active it only shows a warning toast, at most once per second,
 * tracked through the preference's lastClickTime. Otherwise it opens StoragePickerDialog with an
 * UpdateUiCallback that wraps updateUiAction, so the row's label and path update after a new
 * choice.
 */
package com.synerix.android.screen.recorder.ui.view

import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import com.synerix.android.screen.recorder.ui.settings.StoragePickerDialog
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class SaveLocationClickListener(
    private val preference: SaveLocationListPreference,
    private val updateUiAction: () -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null sdcardDir means there is only one storage option. The bind path also never
        // attaches this listener in that case, so this check is a second guard.
        if (preference.sdcardDir != null) {
            if (RecordStates.isActive(ScreenRecorder.recordState)) {
                val ctx = preference.context
                val now = System.currentTimeMillis()
                // Show the warning at most once per second
                if (now - preference.lastClickTime > 1000) {
                    // The stamp is stored on the preference rather than on this listener, so it
                    // survives the new listener made by each rebind. For example, after a toast at
                    // 5000 ms, clicks up to 6000 ms are silent.
                    preference.lastClickTime = System.currentTimeMillis()
                    c_2.showToastSafely(
                        Toast.makeText(
                            ctx,
                            R.string.vidma_modify_config_warning,
                            Toast.LENGTH_SHORT
                        )
                    )
                }
            } else {
                val ctx = preference.context
                // The dialog object is not kept; the callback is its only link back to this row.
                StoragePickerDialog(
                    ctx,
                    SaveLocationListPreference.UpdateUiCallback(updateUiAction)
                )
            }
        }
    }
}
