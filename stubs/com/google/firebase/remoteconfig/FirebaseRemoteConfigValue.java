// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): one config value as the callers read it.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    long asLong();

    double asDouble();

    boolean asBoolean();
}
