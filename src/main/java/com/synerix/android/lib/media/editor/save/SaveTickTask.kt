package com.synerix.android.lib.media.editor.save

import java.util.TimerTask

// Cycles through the dot frames shown while saving.
class SaveTickTask(val viewModel: SaveViewModel) : TimerTask() {

    override fun run() {
        // tickIndex keeps growing, and modulo 3 cycles 0, 1, 2, so successive ticks show ".",
        // "..", "...".
        val frame =
            viewModel.dotFrames[viewModel.tickIndex % 3]
        // postValue, because a TimerTask runs off the main thread.
        viewModel.dotsText.postValue(frame)
        viewModel.tickIndex += 1
    }
}
