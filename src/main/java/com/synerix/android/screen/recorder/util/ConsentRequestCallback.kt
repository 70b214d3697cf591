package com.synerix.android.screen.recorder.util

import android.app.Activity
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.google.android.gms.internal.consent_sdk.j1_2
import com.google.android.ump.ConsentInformation
import consent.ConsentError
import guard.Synchronizer
import java.lang.ref.WeakReference
import transport.TransportRoute
import upload.UploadRunner

// Serves two roles: consent request failure listener and a guarded store-loading block.
class ConsentRequestCallback(
    private val activityRef: Any,
    private val consentInfo: Any
) : ConsentInformation.a_2, Synchronizer.Block<Any?> {

    override fun a(formError: ConsentError) {
        @Suppress("UNCHECKED_CAST")
        val ref = activityRef as WeakReference<Activity>
        val info = consentInfo as ConsentInformation
        if (AppLogger.isLoggable(Log.WARN)) {
            val msg = String.format("request consent %s: %s", formError.code, formError.message)
            Log.w("TermUtil", msg)
            if (AppLogger.debugEnabled) {
                L.w("TermUtil", msg)
            }
        }
        ConsentManager.requestCount++

        // Retry for error codes 2 and 4 while fewer than three failures have happened.
        val code = formError.code
        if ((code == 2 || code == 4) && ConsentManager.requestCount < 3) {
            ConsentManager.requestConsentForm(ref)
        } else {
            ConsentManager.privacyOptionsRequired.k((info as j1_2).b() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
        }
    }

    override fun execute(): Any? {
        val runner = activityRef as UploadRunner
        val route = consentInfo as TransportRoute
        return runner.store.loadPending(route)
    }
}
