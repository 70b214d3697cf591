/*
 * Dialog click listener for the audio source choice. It maps the tapped index to the
 * SimpleAudioSource with that index, saves it, shows the matching label and closes the dialog.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.DialogInterface
import android.widget.TextView
import com.synerix.android.recorder.base.app.SimpleAudioSource

class ChoiceAdapter(
    private val textView: TextView,
    private val items: Array<String>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // An index that no source claims leaves the setting, the label and the dialog unchanged.
        val source = SimpleAudioSource.values().firstOrNull { it.index == which } ?: return
        SettingsPref.setAudioSource(source)
        // The label is taken by the same index, so items must be ordered to match the source
        // indices.
        textView.text = items[which]
        dialog.dismiss()
    }
}
