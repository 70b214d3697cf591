/*
 * Supplies the activity's ViewModelStore, read at each call so the store current at that moment is
 * returned.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivitySpecialInlinedViewModelsDefaultClosure2(
    private val activity: ComponentActivity
) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
