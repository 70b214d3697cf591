// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the error every ad load ends with here (no fill).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
