// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the SDK state handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
