/*
 * Returns the hosting activity's ViewModelStore, giving the view model activity scope; this throws
 * if called before the fragment is attached.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ImagesFragmentSpecialInlinedActivityViewModelsDefaultClosure4(private val fragment: Fragment): () -> ViewModelStore {

    override fun invoke(): ViewModelStore  {
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}
