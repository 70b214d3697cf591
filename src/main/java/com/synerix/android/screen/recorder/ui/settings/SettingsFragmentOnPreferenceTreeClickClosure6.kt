/*
 * Puts bug_hunter under key type when AppUtils.canShowAds() is true on that call, and others
 * otherwise, into the given Bundle.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle
import com.synerix.android.recorder.base.AppUtils

internal object SettingsFragmentOnPreferenceTreeClickClosure6 : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("type", if (AppUtils.canShowAds()) "bug_hunter" else "others")
    }
}
