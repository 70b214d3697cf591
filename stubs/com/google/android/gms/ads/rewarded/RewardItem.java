// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): the reward a rewarded ad grants (none is granted here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
