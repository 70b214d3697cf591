/*
 * Runs when the privacy options form is dismissed. If the form reported an error, it shows a long
 * toast, then reads the current consent state anyway. It sets AdLoadWrapper.consentReady when ads
 * may be requested, and posts the privacy options requirement to
 * ConsentManager.privacyOptionsRequired.
 */
package com.synerix.android.screen.recorder.util

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.datastore.preferences.core.c_2
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.log.L
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class PrivacyOptionsCallback(
    private val activity: Activity
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        formError?.let {
            c_2.showToastSafely(
                Toast.makeText(activity, R.string.vidma_unexpected_error, Toast.LENGTH_LONG)
            )
        }
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // consentReady is only ever set to true here; a refusal leaves whatever value it already
        // had.
        if (consentInformation.canRequestAds()) {
            if (AppLogger.isLoggable(Log.INFO)) {
                Log.i("TermUtil", "showPrivacyOptionsForm consent is ok in callback")
                if (AppLogger.debugEnabled) {
                    L.d("TermUtil", "showPrivacyOptionsForm consent is ok in callback")
                }
            }
            AdLoadWrapper.consentReady = true
        }

        // postValue lets this run off the main thread, and the flag is posted whether or not the
        // form failed.
        ConsentManager.privacyOptionsRequired.postValue(consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
    }
}
