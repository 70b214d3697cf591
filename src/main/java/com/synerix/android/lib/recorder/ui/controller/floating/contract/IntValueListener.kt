/*
 * Callback that receives a new integer value when it changes.
 */
package com.synerix.android.lib.recorder.ui.controller.floating.contract

interface IntValueListener {
    fun onIntChanged(value: Int)
}
