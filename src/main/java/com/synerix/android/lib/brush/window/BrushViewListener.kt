/*
 * Ties the erase button to the brush view's content: it is enabled when a drawing starts and
 * disabled when all paths are cleared.
 */
package com.synerix.android.lib.brush.window

import com.synerix.android.lib.brush.widget.BrushView
import databinding.BrushBinding

class BrushViewListener(private val binding: BrushBinding) : BrushView.DoodleActionListener {

    override fun onDrawStarted() {
        binding.eraseButton.isEnabled = true
    }

    override fun onPathsCleared() {
        binding.eraseButton.isEnabled = false
    }
}
