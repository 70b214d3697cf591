package com.synerix.android.screen.recorder.util

import android.app.Activity
import androidx.lifecycle.y_2
import com.google.android.gms.internal.consent_sdk.b0_2
import com.google.android.gms.internal.consent_sdk.j1_2
import com.google.android.gms.internal.consent_sdk.q1_2
import consent.ConsentParams
import event.EventWrapper2
import java.lang.ref.WeakReference

object ConsentManager {

    var requestCount = 0

    val privacyOptionsRequired = y_2(false)

    val consentResult = y_2<EventWrapper2<Boolean>>()

    fun requestConsentForm(activityRef: WeakReference<Activity>): j1_2? {
        val activity = activityRef.get() ?: return null
        val appCtx = activity.applicationContext
        val consentInformation = b0_2.a(appCtx).b()
        val builder = ConsentParams.Builder()
        builder.underAgeTag = false
        val params = ConsentParams(builder)
        val updateListener = ConsentInfoUpdateListener(consentInformation)
        val failureListener = ConsentRequestCallback(activityRef, consentInformation)
        synchronized(consentInformation.d) {
            consentInformation.f = true
        }
        consentInformation.h = params
        // Submit the consent info update request on the SDK's executor.
        val requester = consentInformation.b
        requester.c.execute(q1_2(requester, activity, params, updateListener, failureListener))
        return consentInformation
    }
}
