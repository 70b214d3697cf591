/*
 * Applies a selection-state change to the main activity's menu and action mode. NormalStateChange
 * only unchecks the select-all item, while any other state restarts the action mode and resets the
 * full-selection flag to false.
 */
package com.synerix.android.screen.recorder.ui.main

import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SelectStateObserver(
    private val activity: MainActivity
) : (SelectState) -> Unit {

    override fun invoke(state: SelectState) {
        if (state == SelectState.NormalStateChange) {
            activity.optionsMenu?.findItem(R.id.action_select_all)?.also {
                it.isChecked = false
                if (it.isChecked) {
                    it.setIcon(R.drawable.ic_all_selected)
                } else {
                    it.setIcon(R.drawable.ic_all)
                }
            }
        } else {
            // Finishing the old action mode first keeps only one action mode running.
            activity.actionMode?.finish()
            activity.actionMode = activity
                .startSupportActionMode(ActionModeCallback(activity))
            // notifyChange lets the newly added selectAllCallback see the reset at once.
            with(state.isFull()) {
                addOnPropertyChangedCallback(activity.selectAllCallback)
                set(false)
                notifyChange()
            }
        }
    }

}
