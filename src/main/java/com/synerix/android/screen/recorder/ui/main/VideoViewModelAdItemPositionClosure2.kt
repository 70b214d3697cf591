/*
 * Picks an ad item position from screen height and remote config. It returns 1 only when the
 * height is at least 1280 pixels and the `ad_test_config` JSON has `test_main_native_ad2` set to
 * true. Otherwise it returns 2.
 */
package com.synerix.android.screen.recorder.ui.main

import appcontext.ApplicationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

internal object VideoViewModelAdItemPositionClosure2 : Function0<Int> {
    override fun invoke(): Int {
        val app = ApplicationProvider.getApplication()
        val displayMetrics = app.resources.displayMetrics
        // the remote test switch is only honoured on tall screens
        val showAdPlaceholder = if (displayMetrics.heightPixels >= 1280) {
            val testConfig = FirebaseRemoteConfig.getInstance().getString("ad_test_config")
            // A blank or empty config string skips JSON parsing and counts as false.
            if (!testConfig.isBlank()) {
                try {
                    // A missing key reads as false, and malformed JSON is reported to Crashlytics
                    // and treated as false.
                    JSONObject(testConfig).optBoolean("test_main_native_ad2")
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    false
                }
            } else false
        } else false
        return if (showAdPlaceholder) 1 else 2
    }
}
