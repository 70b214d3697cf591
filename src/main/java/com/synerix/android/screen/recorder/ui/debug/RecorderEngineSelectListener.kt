/*
 * Stores the text of the recorder engine array at the selected position as the engine preference,
 * and clears it to an empty string when nothing is selected. The activity maps that text back to
 * position 0 only for mediaRecorder.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.view.View
import android.widget.AdapterView
import com.synerix.android.recorder.base.app.AppPrefs
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class RecorderEngineSelectListener(private val activity: DebugTestActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        AppPrefs.saveString(
            "recorder_engine_key",
            activity.resources.getStringArray(R.array.recorder_engine)[position]
        )
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        AppPrefs.saveString("recorder_engine_key", "")
    }
}
