/*
 * Makes the end control of the float window visible when invoked as a function.
 */
package com.synerix.android.lib.facecam.ui

import android.view.View

internal class FaceCamFloatWindowShowControlViewClosure2(private val window: FaceCamFloatWindow) : () -> Unit {
    override fun invoke() {
        window.binding.controlEnd.visibility = View.VISIBLE
    }
}
