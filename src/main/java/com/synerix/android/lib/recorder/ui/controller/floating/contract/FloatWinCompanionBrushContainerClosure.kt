/*
 * Builds a new, non-main FloatWindowContainer on the application context each time it is invoked;
 * nothing is cached, so every call gives a separate container.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainer

internal object FloatWinCompanionBrushContainerClosure : () -> FloatWindowContainer {
    override fun invoke(): FloatWindowContainer {
        return FloatWindowContainer(ApplicationProvider.getApplication(), false)
    }
}
