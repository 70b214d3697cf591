/*
 * Sort modes for ad items, each with an integer code, and getName returns the constant's lowercase
 * name.
 */
package com.brivatix.ads.core;

public enum AdLoadStrategy$AdItemSortMode {
    ECPM(10),
    LEVEL(20);

    int mSortMode;

    AdLoadStrategy$AdItemSortMode(int mSortMode) {
        this.mSortMode = mSortMode;
    }

    public final String getName() {
        return name().toLowerCase();
    }
}
