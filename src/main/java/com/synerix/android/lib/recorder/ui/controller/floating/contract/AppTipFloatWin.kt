/*
 * Shows app tips in a floating window whose lazily built container uses the application context.
 * The singleton installs its `AppTipWinView` on first use, and hiding goes through
 * `CloseFloatWin.activate()`.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.annotation.SuppressLint
import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainer
import com.synerix.android.lib.recorder.ui.controller.floating.view.AppTipWinView

val tipContainer by lazy {
    FloatWindowContainer(ApplicationProvider.getApplication(), false)
}

@SuppressLint("StaticFieldLeak")
object AppTipFloatWin : FloatWin(container = tipContainer, winParams = tipWinParams) {
    init {
        view = AppTipWinView(context)
    }

    fun hide() {
        CloseFloatWin.activate()
    }
}
