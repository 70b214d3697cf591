/*
 * Singleton function object that returns the same fixed error message on every call.
 */
package com.synerix.android.screen.recorder.ui.main

internal object VideoViewModelUpdateItemBgTypeClosure1x1 : () -> String {
    override fun invoke(): String {
        return "group video error"
    }
}
