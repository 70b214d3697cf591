/*
 * Ad load timings carry integer codes from 0 for DEFAULT up to 40 for START_LOAD_IN_TIME, in steps
 * of ten; getIntValue returns that code and getName the lowercase constant name.
 */
package com.brivatix.ads.core;

public enum AdLoadStrategy$AdLoadTiming {
    DEFAULT(0),
    PRELOAD(10),
    PRELOAD_AFTER_SHOWN(20),
    START_LOAD(30),
    START_LOAD_IN_TIME(40);

    int mLoadTiming;

    AdLoadStrategy$AdLoadTiming(int mLoadTiming) {
        this.mLoadTiming = mLoadTiming;
    }

    public final int getIntValue() {
        return mLoadTiming;
    }

    public final String getName() {
        return name().toLowerCase();
    }
}
