// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): native-ad options (no ad shows, so they change nothing).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    public static final class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
