/*
 * Wraps a RewardedLoader as a showable rewarded ad. innerLoad creates the loader once, attaches a
 * listener that turns loader callbacks into base-class load results and ad actions, then starts
 * loading. show checks readiness and expiry, and checks whether media must be preloaded, before
 * the loader displays the ad. Until innerLoad has run, getAdData returns null, isAdReady returns
 * false and show does nothing.
 */
package com.brivatix.mads.rewarded;

import android.content.Context;

import com.google.android.gms.internal.ads.y4_2;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener$AdAction;
import com.brivatix.ads.base.ShowableAd;
import com.brivatix.mads.base.BaseMadsAd;

import rewardloader.RewardedLoader;
import rewardloader.RewardedPreloadCallback;

import adutils.AdDataUtils;

import adcore.LoaderListener;

import addata.AdData;

import san.preload.MediaPreloader;

public class MadsRewardedAd extends BaseMadsAd implements ShowableAd {

    private static final String TAG = "Mads.Rewarded";
    /**
     * Null until the first innerLoad, then reused by every later load, show and query.
     */
    private RewardedLoader mRewardedLoader;

    public MadsRewardedAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public void innerLoad() {
        super.innerLoad();
        y4_2.c(TAG, "#innerLoad()" + getPlacementId());
        // The loader is built only once, but its listener is replaced on each call, so the most
        // recent anonymous listener receives all later callbacks.
        if (mRewardedLoader == null) {
            mRewardedLoader = new RewardedLoader(mContext, getAdInfo());
        }
        // onLoaded wraps this ad in an AdWrapper to report success, and load errors go to
        // onAdLoadError. Every other event becomes an AdAction, with onRewarded mapped to
        // AD_ACTION_COMPLETE and show errors mapped to AD_ACTION_IMPRESSION_ERROR.
        mRewardedLoader.adListener = new LoaderListener() {
            @Override
            public void onLoaded() {
                y4_2.c(TAG, "#onRewardedVideoAdLoaded");
                onAdLoaded(new com.brivatix.ads.base.AdWrapper(getAdInfo(), MadsRewardedAd.this));
            }

            @Override
            public void onLoadFailed(AdError error) {
                y4_2.c(TAG, "#onRewardedVideoAdFailed ,error:" + error.getErrorMessage());
                onAdLoadError(error);
            }

            @Override
            public void onClicked() {
                y4_2.c(TAG, "#onRewardedVideoAdClicked");
                notifyAdAction(IAdListener$AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onShown() {
                y4_2.c(TAG, "#onRewardedVideoAdShown");
                notifyAdAction(IAdListener$AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onClosed() {
                y4_2.c(TAG, "#onRewardedVideoAdClose");
                notifyAdAction(IAdListener$AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onShowError(AdError error) {
                y4_2.c(TAG, "#onRewardedVideoAdShowError:" + error.getErrorMessage());
                notifyAdAction(IAdListener$AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onRewarded() {
                y4_2.c(TAG, "#onUserEarnedReward");
                notifyAdAction(IAdListener$AdAction.AD_ACTION_COMPLETE);
            }
        };
        // loadAd runs only after the listener is assigned, so a result reported during loading
        // still reaches it.
        mRewardedLoader.loadAd();
        y4_2.c(TAG, "#innerLoad()");
    }

    @Override
    public void destroy() {
    }

    @Override
    public AdData getAdData() {
        if (mRewardedLoader != null) {
            return mRewardedLoader.getAdData();
        }
        return null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // Returns false before innerLoad has created the loader.
        return mRewardedLoader != null? mRewardedLoader.isAdReady() : false;
    }

    @Override
    public void show() {
        y4_2.c(TAG, "#show() isAdReady = " + isAdReady() + ", mSpotId = " + mSpotId);
        // When the ad is not ready, show returns without any listener callback, so the caller gets
        // no impression error.
        if (isAdReady()) {
            RewardedLoader loader = mRewardedLoader;
            Context context = loader.context;
            // A null loader context is only logged; no show error reaches the listener.
            if (context == null) {
                y4_2.d("Mads.RewardedLoader", "context is null.");
            } else {
                String message;
                // This branch reports error 1001 through the loader's listener, which the listener
                // above turns into AD_ACTION_IMPRESSION_ERROR.
                if (!loader.isAdReady()) {
                    AdError error = new AdError(1001, "No ad to show!");
                    LoaderListener listener = loader.adListener;
                    if (listener != null) {
                        listener.onShowError(error);
                    }
                    message = "ad is not ready.";
                } else {
                    // An expired ad skips both display paths and reports AdError.AD_EXPIRED
                    // instead.
                    if (!loader.isAdExpired()) {
                        AdData adData = loader.getAdData();
                        // Media still has to be preloaded; the callback takes over from here.
                        if (AdDataUtils.needsPreload(adData) && adData.getPreloadedMedia() == null) {
                            new MediaPreloader(context).preload(adData.getMediaSource(),
                                    new RewardedPreloadCallback(loader, adData), context);
                            return;
                        }
                        loader.showAd();
                        return;
                    }
                    AdError error = AdError.AD_EXPIRED;
                    LoaderListener listener = loader.adListener;
                    if (listener != null) {
                        listener.onShowError(error);
                    }
                    message = "ad is expired.";
                }
                // Only the not-ready and expired paths reach this log; both display paths return
                // earlier.
                y4_2.c("Mads.RewardedLoader", message);
            }
        }
    }
}
