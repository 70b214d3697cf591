/*
 * Writes the string on under key type into the Bundle it receives.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle

internal object SettingsFragmentOnPreferenceTreeClickClosure13 : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", "on")
    }
}
