/*
 * Supplies the hosting activity's default ViewModelProvider.Factory; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ImagesFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment): () -> ViewModelProvider.Factory  {

    override fun invoke(): ViewModelProvider.Factory {

        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
