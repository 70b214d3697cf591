/*
 * Maps the camera state to the share image's state: START sets it true, and IDLE and STOP set it
 * false. Null or any other state leaves it unchanged.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.recorder.base.app.CAMERASTATE

internal class VideosFragmentSetupObserversClosure7(private val fragment: VideosFragment) :
    (CAMERASTATE?) -> Unit {
    override fun invoke(p0: CAMERASTATE?) {
        when (p0) {
            CAMERASTATE.IDLE -> {
                VideosFragment.updateAudioButtonState(fragment.binding?.shareImage, false)
            }
            CAMERASTATE.STOP -> {
                VideosFragment.updateAudioButtonState(fragment.binding?.shareImage, false)
            }
            CAMERASTATE.START -> {
                VideosFragment.updateAudioButtonState(fragment.binding?.shareImage, true)
            }
            else -> {
            }
        }
    }
}
