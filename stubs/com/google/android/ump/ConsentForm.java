// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform): a consent form; none is available here.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
