/*
 * Each constant holds its own full-selection flag, which is false by default.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.databinding.ObservableBoolean

enum class SelectState(ob: ObservableBoolean = ObservableBoolean(false)) {
    NormalStateChange(),
    VideoStateChange(),
    ImageStateChange();

    private var isFull: ObservableBoolean

    init {
        this.isFull = ob
    }

    fun isFull(): ObservableBoolean {
        return isFull
    }

    /**
     * Replaces the object, so bindings holding the old one see no later changes.
     */
    fun setFull(isFull: ObservableBoolean) {
        this.isFull = isFull
    }
}
