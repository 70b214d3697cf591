/*
 * Serial load modes, strict or soft, each with an integer code, and getName returns the constant's
 * lowercase name.
 */
package com.brivatix.ads.core;

public enum AdLoadStrategy$AdLoadMode {
    SERIAL_STRICT(10),
    SERIAL_SOFT(20);

    int mAdLoadMode;

    AdLoadStrategy$AdLoadMode(int mAdLoadMode) {
        this.mAdLoadMode = mAdLoadMode;
    }

    public final String getName() {
        return name().toLowerCase();
    }
}
