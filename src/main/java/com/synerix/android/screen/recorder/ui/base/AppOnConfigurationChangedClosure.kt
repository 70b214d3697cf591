/*
 * Function object that yields "onConfigurationChanged:" followed by the given text.
 */
package com.synerix.android.screen.recorder.ui.base

internal class AppOnConfigurationChangedClosure(private val config: String) : () -> String {
    override fun invoke(): String {
        return "onConfigurationChanged:$config"
    }
}
