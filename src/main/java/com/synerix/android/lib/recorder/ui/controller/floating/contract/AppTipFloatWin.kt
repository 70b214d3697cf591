package com.synerix.android.lib.recorder.ui.controller.floating.contract

import appcontext.ApplicationProvider
import com.synerix.android.lib.recorder.ui.controller.floating.core.FloatWindowContainer

val tipContainer by lazy {
    FloatWindowContainer(ApplicationProvider.getApplication(), false)
}
