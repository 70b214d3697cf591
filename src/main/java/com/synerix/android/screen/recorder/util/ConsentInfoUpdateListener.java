/*
 * After a successful consent info refresh, this posts a wrapped TRUE to ConsentManager's consent
 * result LiveData, then logs whether a consent form is available. postValue may be called from any
 * thread, and observers receive the value later on the main thread.
 */
package com.synerix.android.screen.recorder.util;

import android.util.Log;

import com.synerix.android.recorder.base.AppLogger;
import com.synerix.android.recorder.log.L;
import com.google.android.ump.ConsentInformation;

import event.EventWrapper2;

public final class ConsentInfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentInformation consentInfo;

    public ConsentInfoUpdateListener(ConsentInformation consentInfo) {
        this.consentInfo = consentInfo;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        final ConsentInformation consentInfo = this.consentInfo;

        // The result is posted before any logging, so observers learn of success even when logging
        // is off.
        ConsentManager.INSTANCE.getConsentResult().postValue(new EventWrapper2<>(Boolean.TRUE));

        // The message goes to Logcat only when AppLogger accepts level 4, and also to L.d when
        // debugEnabled is set.
        if (AppLogger.isLoggable(4)) {
            final String message = "requestConsentInfoUpdate success available: " + consentInfo.isConsentFormAvailable();
            Log.i("TermUtil", message);
            if (AppLogger.debugEnabled) {
                L.d("TermUtil", message);
            }
        }
    }
}
