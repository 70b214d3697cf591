/*
 * Supplies the activity's default ViewModelProvider.Factory at call time, the same lookup
 * MainActivitySpecialInlinedViewModelsDefaultClosure does.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivitySpecialInlinedViewModelsDefaultClosure4(
    private val activity: ComponentActivity
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
