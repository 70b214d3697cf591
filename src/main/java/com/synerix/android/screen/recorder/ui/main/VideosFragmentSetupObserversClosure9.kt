/*
 * Observer that ignores the emitted string and only refreshes the fragment's audio icon.
 */
package com.synerix.android.screen.recorder.ui.main

internal class VideosFragmentSetupObserversClosure9(private val fragment: VideosFragment) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.updateAudioIcon()
    }
}
