/*
 * Makes the middle control of the float window visible when invoked as a function.
 */
package com.synerix.android.lib.facecam.ui

import android.view.View

internal class FaceCamFloatWindowShowControlViewClosure3(private val window: FaceCamFloatWindow) : () -> Unit {
    override fun invoke() {
        window.binding.controlMiddle.visibility = View.VISIBLE
    }
}
