/*
 * A true flag makes the fragment refresh its SD card progress; false is ignored.
 */
package com.synerix.android.screen.recorder.ui.main

internal class VideosFragmentSetupObserversClosure6(private val fragment: VideosFragment) :
    (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        if (p0) {
            fragment.updateSDCardProgress()
        }
    }
}
