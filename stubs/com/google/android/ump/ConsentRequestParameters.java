// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform): the parameters of a consent-info update (consent is not required here, so they change nothing).
package com.google.android.ump;

public final class ConsentRequestParameters {

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
