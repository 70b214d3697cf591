/*
 * Callback interface with one method that receives an integer bar height when the rotation
 * changes.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.core

interface OrientationCallback {
    fun onRotationChanged(barHeight: Int)
}
