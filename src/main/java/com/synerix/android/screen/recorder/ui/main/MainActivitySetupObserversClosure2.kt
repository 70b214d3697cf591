package com.synerix.android.screen.recorder.ui.main

import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class MainActivitySetupObserversClosure2(
    private val activity: MainActivity
) : (Boolean) -> Unit {

    /**
     * Shows or hides the battery menu item to match the observed flag; before the options menu
     * exists, the call does nothing.
     */
    override fun invoke(visible: Boolean) {
        activity.optionsMenu?.findItem(R.id.action_battery)?.isVisible = visible
    }
}
