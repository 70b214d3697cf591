/*
 * Reacts to edit-mode changes: Normal ends the action mode, while image or video editing starts a
 * matching selection through SelectStateObserver.
 */
package com.synerix.android.screen.recorder.ui.main

class EditModeObserver(
    private val activity: MainActivity
) : (EditMode) -> Unit {

    override fun invoke(mode: EditMode) {
        if (mode == EditMode.Normal) {
            activity.actionMode?.finish()
        } else {
            SelectStateObserver(activity).invoke(
                if (mode == EditMode.ImageEdit) SelectState.ImageStateChange else SelectState.VideoStateChange
            )
            // The selected count is zeroed and announced, so selectedCountCallback sees 0 at once.
            with(mode.selected) {
                addOnPropertyChangedCallback(activity.selectedCountCallback)
                set(0)
                notifyChange()
            }
        }
    }
}
