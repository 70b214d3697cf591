/*
 * Fills an event bundle's type value: bug_hunter when AppUtils.canShowAds() returns true,
 * otherwise others.
 */
package com.synerix.android.screen.recorder.ui.main

import android.os.Bundle
import com.synerix.android.recorder.base.AppUtils

object MainActivityOnOptionsItemSelectedClosure : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString(
            "type",
            if (AppUtils.canShowAds()) {
                "bug_hunter"
            } else {
                "others"
            }
        )
    }
}
