package com.synerix.android.screen.recorder.util

import android.content.Context
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.log.L
import com.google.android.gms.internal.consent_sdk.b0_2
import com.google.android.ump.ConsentInformation
import consent.ConsentError
import consent.ConsentPrompt

class TermConsentCallback(private val context: Context) : ConsentPrompt.DismissListener {
    override fun onConsentUpdate(formError: ConsentError?) {
        if (formError != null && AppLogger.isLoggable(Log.WARN)) {
            val msg = String.format("show consent %s: %s", formError.code, formError.message)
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
        val consentInformation = b0_2.a(context).b()
        if (consentInformation.a()) {
            if (AppLogger.isLoggable(Log.INFO)) {
                Log.i("TermUtil", "consent is ok in callback")
                if (AppLogger.debugEnabled) {
                    L.d("TermUtil", "consent is ok in callback")
                }
            }
            AdLoadWrapper.consentReady = true
        }
        ConsentManager.privacyOptionsRequired.k(consentInformation.b() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
    }
}
