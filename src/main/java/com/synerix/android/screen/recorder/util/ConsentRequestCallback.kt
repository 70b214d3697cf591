/*
 * Handles a failed consent info update: it logs the error, counts the failure in
 * ConsentManager.requestCount, and then either sends the request again or posts whether privacy
 * options are required.
 */
package com.synerix.android.screen.recorder.util

import android.app.Activity
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import java.lang.ref.WeakReference

/**
 * Both fields are typed Any and cast inside onConsentInfoUpdateFailure, so callers must pass a
 * WeakReference<Activity> and a ConsentInformation, or the cast throws ClassCastException.
 */
class ConsentRequestCallback(
    private val activityRef: Any,
    private val consentInfo: Any
) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        @Suppress("UNCHECKED_CAST")
        val ref = activityRef as WeakReference<Activity>
        val info = consentInfo as ConsentInformation
        if (AppLogger.isLoggable(Log.WARN)) {
            val msg = String.format("request consent %s: %s", formError.errorCode, formError.message)
            Log.w("TermUtil", msg)
            if (AppLogger.debugEnabled) {
                L.w("TermUtil", msg)
            }
        }
        ConsentManager.requestCount++

        // Retry for error codes 2 and 4 while fewer than three failures have happened.
        val code = formError.errorCode
        // The count rises before this test, so the first two qualifying failures retry and the
        // third posts the flag instead. Any other error code posts the flag on its first failure.
        if ((code == 2 || code == 4) && ConsentManager.requestCount < 3) {
            ConsentManager.requestConsentForm(ref)
        } else {
            ConsentManager.privacyOptionsRequired.postValue(info.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
        }
    }
}
