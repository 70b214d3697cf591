/*
 * Stores the string given at construction under key type in each Bundle passed in.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle

internal class SettingsFragmentOnSharedPreferenceChangedClosure2x1(private val value: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", value)
    }
}
