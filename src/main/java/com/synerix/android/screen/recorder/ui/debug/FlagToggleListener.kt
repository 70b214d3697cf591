/*
 * Flips the debug model's flag on every switch change by inverting the stored value rather than
 * copying isChecked; a null value becomes true.
 */
package com.synerix.android.screen.recorder.ui.debug

import android.widget.CompoundButton

internal class FlagToggleListener(private val activity: DebugTestActivity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val debugModel = activity.model
        val flagLiveData = debugModel.flagLiveData
        flagLiveData.value = !(flagLiveData.value ?: false)
    }
}
