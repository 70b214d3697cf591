/*
 * Wraps an activity as a no-argument function so a view model lookup can fetch its store on
 * demand.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] of the given activity.
 */
class MainActivitySpecialInlinedViewModelsDefaultClosure5(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
