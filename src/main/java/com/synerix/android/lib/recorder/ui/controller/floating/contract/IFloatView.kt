/*
 * Contract for float views that build themselves with a click listener that receives a view id.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

import android.view.View

interface IFloatView {
    val view: View

    fun createView(listener: ((id: Int) -> Unit)?): IFloatView
}
