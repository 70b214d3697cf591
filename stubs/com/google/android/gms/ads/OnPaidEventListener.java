// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a paid ad event.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
