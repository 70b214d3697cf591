/*
 * Returns the portrait status bar offset stored in app preferences, passing the offset measured by
 * SystemBarDetectAgent into that lookup each time it is invoked.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import com.synerix.android.lib.recorder.ui.controller.floating.core.SystemBarDetectAgent
import com.synerix.android.recorder.base.app.AppPrefs

internal object FloatWinCompanionSystemStatusBarOffsetClosure2 : () -> Int {
    override fun invoke(): Int {
        return AppPrefs.getSystemPortraitStatusBarOffset(SystemBarDetectAgent.statusBarOffset)
    }
}
