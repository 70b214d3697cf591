// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): fetch settings; nothing is fetched here, so they change nothing.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
