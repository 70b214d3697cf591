/*
 * A list setting that shows its current entry in a chooseValue text view. When its key is
 * "quality", "quality_mode", "fps" or "orientation" and a recording is active, the selection
 * dialog is blocked. In that case it shows a warning toast instead, at most once per second,
 * tracked in lastToastTime.
 */
package com.synerix.android.screen.recorder.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import app.recorder.ScreenRecorder
import app.recorder.state.RecordStates
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VisibleListPreference : ListPreference {

    private var lastToastTime = 0L

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The ?.let means layouts without chooseValue bind normally. A null entry, when the value
        // is not in the entries, clears the text.
        holder.itemView.findViewById<TextView>(R.id.chooseValue)?.let {
            it.text = entry
        }
    }

    @SuppressLint("ShowToast")
    override fun onClick() {
        // These recording settings cannot be changed while a recording is active
        if (key == "quality"
            || key == "quality_mode"
            || key == "fps"
            || key == "orientation"
        ) {
            // For the keys above, an active recording stops the click here whether or not the
            // toast is shown.
            if (RecordStates.isActive(ScreenRecorder.recordState)) {
                val now = System.currentTimeMillis()
                // Example: after a toast at 5000 ms, clicks up to 6000 ms are still blocked but
                // show no new toast; a click at 6001 ms shows one again.
                if (now - lastToastTime > 1000) {
                    lastToastTime = System.currentTimeMillis()
                    c_2.showToastSafely(
                        Toast.makeText(
                            context,
                            R.string.vidma_modify_config_warning,
                            Toast.LENGTH_SHORT
                        )
                    )
                }
                // Skipping super.onClick keeps the list dialog closed.
                return
            }
        }

        // Other keys, and any key while no recording is active, open the dialog as usual.
        super.onClick()
    }
}
