/*
 * Sets the preview image's state to true only when overlay permission is granted and the normal
 * brush window is currently shown in its container. Every other case, including no permission,
 * sets it to false. The observed value itself is not read.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.lib.brush.BrushCanvasManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.BrushWindow.NormalBrushWin
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission

internal class VideosFragmentSetupObserversClosure10(private val fragment: VideosFragment) :
    (Boolean?) -> Unit {
    override fun invoke(p0: Boolean?) {
        if (fragment.applicationContext.hasOverlayPermission()) {
            BrushCanvasManager.getInstance()
            // Cast to FloatWin to reach its container, which is asked whether this brush window is
            // shown.
            if ((NormalBrushWin as FloatWin).container.isWinShown(NormalBrushWin)) {
                VideosFragment.updateAudioButtonState(fragment.binding?.previewImage, true)
                return
            }
        }
        VideosFragment.updateAudioButtonState(fragment.binding?.previewImage, false)
    }
}
