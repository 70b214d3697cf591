/*
 * Turns the video list's select mode on for VideoEdit and off for any other or null mode. It then
 * clears the stored selection and resets the edit modes on every call.
 */
package com.synerix.android.screen.recorder.ui.main

internal class VideosFragmentSetupObservers5(private val fragment: VideosFragment) :
    (EditMode?) -> Unit {
    override fun invoke(p0: EditMode?) {
        when (p0) {

            EditMode.VideoEdit -> {
                fragment.videoViewModel.selectMode.set(true)
            }

            else -> {
                fragment.videoViewModel.selectMode.set(false)
            }
        }
        // Cleared on every switch, so no selection carries over between modes.
        fragment.videoViewModel.selectedStates.clear()
        EditModeSearchUtils.resetEditModes()
    }
}
