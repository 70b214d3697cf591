/*
 * Observer of the floating recorder state that passes the fragment's deleteImage view and whether
 * the state is SHOW to updateAudioButtonState. A null or any other state counts as not shown.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.lib.recorder.ui.controller.floating.RecordFwState

internal class VideosFragmentSetupObserversClosure8(private val fragment: VideosFragment) : Function1<RecordFwState?, Unit> {
    override fun invoke(state: RecordFwState?) {
        VideosFragment.updateAudioButtonState(fragment.binding?.deleteImage, state == RecordFwState.SHOW)
    }
}
