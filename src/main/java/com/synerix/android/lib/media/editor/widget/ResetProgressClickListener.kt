/*
 * Toggles the volume seek bar between zero and its last value, keeping the saved value in the
 * reset button's tag.
 */
package com.synerix.android.lib.media.editor.widget

import android.view.View

class ResetProgressClickListener(val view: VideoBGMView) : View.OnClickListener {

    override fun onClick(v: View?) {
        view.apply {
            // Example: at 65, a click stores 65 and sets the bar to 0; the next click restores 65
            // and sets the tag to "reset". Any other tag type throws.
            when (val oldTag = mBinding.resetButton.tag) {
                null, "reset" -> {
                    mBinding.resetButton.tag = mBinding.volumeSeekBar.progress
                    mBinding.volumeSeekBar.progress = 0
                }
                is Int -> {
                    mBinding.volumeSeekBar.progress = oldTag
                    mBinding.resetButton.tag = "reset"
                }
                else -> throw IllegalArgumentException("tag is illegal")
            }
        }

    }
}
