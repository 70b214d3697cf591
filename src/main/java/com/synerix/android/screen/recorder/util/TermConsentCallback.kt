/*
 * Runs when the consent form is dismissed. It logs any form error at warn level and the current
 * thread name at info level, then reads the consent state. When ads may be requested it sets
 * AdLoadWrapper.consentReady, and in every case it posts whether privacy options are required.
 * Unlike PrivacyOptionsCallback, it shows nothing to the user on error.
 */
package com.synerix.android.screen.recorder.util

import android.content.Context
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.log.L
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class TermConsentCallback(private val context: Context) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        // Logging is gated on AppLogger.isLoggable, and the L mirror writes only when debugEnabled
        // is also set.
        if (formError != null && AppLogger.isLoggable(Log.WARN)) {
            val msg = String.format("show consent %s: %s", formError.errorCode, formError.message)
            Log.w("TermUtil", msg)
            if (AppLogger.debugEnabled) {
                L.w("TermUtil", msg)
            }
        }
        if (AppLogger.isLoggable(Log.INFO)) {
            val msg = "method->showConsentDialog thread: ${Thread.currentThread().name}"
            Log.i("TermUtil", msg)
            if (AppLogger.debugEnabled) {
                L.d("TermUtil", msg)
            }
        }
        val consentInformation = UserMessagingPlatform.getConsentInformation(context)
        // consentReady is never set back to false here.
        if (consentInformation.canRequestAds()) {
            if (AppLogger.isLoggable(Log.INFO)) {
                Log.i("TermUtil", "consent is ok in callback")
                if (AppLogger.debugEnabled) {
                    L.d("TermUtil", "consent is ok in callback")
                }
            }
            AdLoadWrapper.consentReady = true
        }
        ConsentManager.privacyOptionsRequired.postValue(consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
    }
}
