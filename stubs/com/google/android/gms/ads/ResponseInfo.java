// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): facts about the response an ad came from.
package com.google.android.gms.ads;

public abstract class ResponseInfo {
    public abstract String getMediationAdapterClassName();
}
