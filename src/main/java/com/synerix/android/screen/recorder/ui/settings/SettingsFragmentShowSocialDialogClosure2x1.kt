/*
 * Writes the captured SocialBean's tag under key platform into the Bundle it receives.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.os.Bundle

internal class SettingsFragmentShowSocialDialogClosure2x1(private val socialBean: SocialBean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("platform", socialBean.tag)
    }
}
