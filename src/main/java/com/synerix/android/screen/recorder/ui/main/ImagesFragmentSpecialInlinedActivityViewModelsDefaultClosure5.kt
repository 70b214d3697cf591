/*
 * Resolves creation extras in two steps: first the optional producer, then the activity's
 * defaultViewModelCreationExtras when the producer is absent or yields null.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ImagesFragmentSpecialInlinedActivityViewModelsDefaultClosure5(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment):
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
