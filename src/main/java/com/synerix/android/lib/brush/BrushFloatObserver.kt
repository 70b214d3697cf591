/*
 * Shuts the canvas down when FloatManager reports that the floats are hidden. On true it
 * unregisters itself, releases the window and resets the flag to false; false is ignored.
 */
package com.synerix.android.lib.brush

import androidx.lifecycle.Observer

import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager

class BrushFloatObserver(private val manager: BrushCanvasManager) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            // Throws if the manager's floatObserver has already been cleared.
            FloatManager.floatHidden.removeObserver(manager.floatObserver!!)
            manager.releaseWindow()
            FloatManager.floatHidden.setValue(false)
        }
    }
}
