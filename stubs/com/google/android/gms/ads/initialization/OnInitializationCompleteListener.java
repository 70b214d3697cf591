// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): called once the SDK is initialised.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
