/*
 * Deferred action that opens the overlay permission settings for the held activity, passing false
 * as the first argument.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.fragment.app.FragmentActivity
import com.synerix.android.lib.recorder.util.openOverlayPermissionSettings

internal class VideoViewModelOnBrushClickedClosure2(private val activity: FragmentActivity) : Function0<Unit> {
    override fun invoke() {
        openOverlayPermissionSettings(false, activity)
    }

}
