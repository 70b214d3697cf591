/*
 * Loads and shows splash ads through a SplashLoader, following the same lazy-creation and
 * listener-mapping pattern as the rewarded ad. show validates readiness, expiry and context, then
 * launches SplashAdActivity with the loader's adConfig. Every failure found at show time is
 * reported to the loader listener as a show error, except a null context.
 */
package com.brivatix.mads.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.google.android.gms.internal.ads.y4_2;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener$AdAction;
import com.brivatix.mads.base.BaseMadsAd;

import splashloader.SplashLoader;

import adcore.LoaderListener;

import addata.AdData;

public class MadsSplashAd extends BaseMadsAd {

    private static final String TAG = "Mads.SplashAd";
    /**
     * Null until innerLoad; isAdReady and getAdData fall back to false and null before then.
     */
    private SplashLoader mSplashLoader;

    public MadsSplashAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public void innerLoad() {
        super.innerLoad();
        if (mSplashLoader == null) {
            mSplashLoader = new SplashLoader(mContext, getAdInfo());
        }
        // onRewarded is left empty, so reward callbacks produce no ad action for splash ads.
        mSplashLoader.adListener = new LoaderListener() {
            @Override
            public void onRewarded() {
            }

            @Override
            public void onLoaded() {
                onAdLoaded(new com.brivatix.ads.base.AdWrapper(getAdInfo(), MadsSplashAd.this));
                y4_2.c(TAG, "#onSplashLoaded");
            }

            @Override
            public void onLoadFailed(AdError error) {
                onAdLoadError(error);
                y4_2.c(TAG, "#onSplashFailed errorCode=" + error.getErrorMessage());
            }

            @Override
            public void onShown() {
                y4_2.c(TAG, "#onSplashShown");
                notifyAdAction(IAdListener$AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onClicked() {
                y4_2.c(TAG, "#onSplashClicked");
                notifyAdAction(IAdListener$AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onClosed() {
                notifyAdAction(IAdListener$AdAction.AD_ACTION_CLOSED);
                y4_2.c(TAG, "#onSplashDismissed");
            }

            @Override
            public void onShowError(AdError error) {
                y4_2.c(TAG, "#onSplashShowError:" + error.getErrorMessage());
                notifyAdAction(IAdListener$AdAction.AD_ACTION_IMPRESSION_ERROR);
            }
        };
        mSplashLoader.loadAd();
    }

    @Override
    public void destroy() {
    }

    @Override
    public AdData getAdData() {
        if (mSplashLoader != null) {
            return mSplashLoader.getAdData();
        }
        return null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.SPLASH;
    }

    @Override
    public boolean isAdReady() {
        return mSplashLoader != null? mSplashLoader.isAdReady() : false;
    }

    public void show(Activity activity) {
        y4_2.c(TAG, "Splash show, isReady = " + isAdReady() + ", mSpotId = " + mSpotId);
        // A not-ready ad returns silently. When it is ready, the loader exists and innerLoad has
        // already set its listener, so the branches below call adListener without a null check.
        if (isAdReady()) {
            SplashLoader loader = mSplashLoader;
            Context context = loader.context;
            String message;
            // A null context is only logged; unlike the other failures, it sends no onShowError.
            if (context == null) {
                message = "context is null.";
            } else if (!loader.isAdReady()) {
                loader.adListener.onShowError(new AdError(1001, "No ad to show!"));
                message = "ad is not ready.";
            } else if (loader.isAdExpired()) {
                loader.adListener.onShowError(AdError.AD_EXPIRED);
                message = "ad is expired.";
            } else {
                try {
                    // launch rethrows RuntimeExceptions unchanged. ActivityNotFoundException is
                    // one of them, so it reaches the first catch, while any other failure lands in
                    // the generic catch with code 2001.
                    SplashAdActivity.launch(context, loader.adConfig);
                    return;
                } catch (ActivityNotFoundException e) {
                    // This branch logs its own message and returns, so it skips the shared log
                    // below.
                    loader.adListener.onShowError(new AdError(2001,
                            "Activity not found - did you declare it in AndroidManifest.xml?"));
                    y4_2.d("Mads.SplashLoader", "Activity not found - did you declare it in AndroidManifest.xml?");
                    return;
                } catch (Exception e) {
                    loader.adListener.onShowError(new AdError(2001, e.getMessage()));
                    message = "Open splash activity error : " + e.getMessage();
                }
            }
            // Reached for a null context, a not-ready ad, an expired ad, or a generic launch
            // exception.
            y4_2.d("Mads.SplashLoader", message);
        }
    }
}
