/*
 * Starts a User Messaging Platform consent update and holds the state its callbacks share.
 * Failures go to ConsentRequestCallback, which bumps requestCount and may call requestConsentForm
 * again. The failure and form-dismiss callbacks post to privacyOptionsRequired.
 */
package com.synerix.android.screen.recorder.util

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import event.EventWrapper2
import java.lang.ref.WeakReference

object ConsentManager {

    var requestCount = 0

    val privacyOptionsRequired = MutableLiveData(false)

    val consentResult = MutableLiveData<EventWrapper2<Boolean>>()

    fun requestConsentForm(activityRef: WeakReference<Activity>): ConsentInformation? {
        // Returns null without sending a request once the activity has been collected, so a retry
        // after the screen is gone stops without posting anything.
        val activity = activityRef.get() ?: return null
        val appCtx = activity.applicationContext
        val consentInformation = UserMessagingPlatform.getConsentInformation(appCtx)
        val builder = ConsentRequestParameters.Builder()
        builder.setTagForUnderAgeOfConsent(false)
        val params = builder.build()
        val updateListener = ConsentInfoUpdateListener(consentInformation)
        val failureListener = ConsentRequestCallback(activityRef, consentInformation)
        consentInformation.requestConsentInfoUpdate(activity, params, updateListener, failureListener)
        return consentInformation
    }
}
