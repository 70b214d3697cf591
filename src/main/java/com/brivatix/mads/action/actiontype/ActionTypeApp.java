/*
 * Decides how to open an ad click of action type 1. The options are the ad's own deeplink, a
 * deeplink read from the URL or from the attribution, the URL itself, or a string built from a
 * decoded prefix plus the deeplink. In performAction, each openUrl call is preceded by a tracking
 * report. Offline clicks either open the landing URL directly or show a dialog, depending on the
 * "is_show_gp" flag in the "offline_cdn_net_dialog" config. resolveUrl passes an already valid URL
 * straight to the callback and otherwise hands it to ClickResolver.
 */
package com.brivatix.mads.action.actiontype;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.y4_2;

import decode.DecodeState;

import core.AppContextHolder;
import core.ConfigHelper;
import core.StatsReporter;

import click.ClickResolver;
import click.DeeplinkChecker;

import org.json.JSONObject;

import model.AdInfo;

import tracking.TrackingHelper;

import url.UrlUtils;

import registry.Registry;

import offline.OfflineHelper;

import action.ActionEnv;
import action.ActionResult;
import action.ActionType;
import action.ActionUtils;

public class ActionTypeApp implements ActionType {

    // key for decoding the URL prefix below
    public static long stringKey = 1937481129778203499L;

    @Override
    public int getActionType() {
        // Matched against the requested type in shouldTryHandlingAction.
        return 1;
    }

    @Override
    public ActionResult performAction(Context context, AdInfo ad, String url, ActionEnv actionEnv) {
        boolean result;
        // If the ad carries its own deeplink, the given url is opened at once with an empty
        // deeplink argument, and the lookups below are skipped.
        if (!TextUtils.isEmpty(ad.getDeeplink())) {
            TrackingHelper.report(context, ActionUtils.createEvent(actionEnv.config, url, ad));
            result = StatsReporter.openUrl(context, url, "", ad.getClickUrl());
        } else {
            String deeplink = "";
            String clickUrl = "";

            // An exception here is only logged. Whatever deeplink and clickUrl were set before it
            // stay as they are, and the branch choice below still runs.
            try {
                if (UrlUtils.isUrl(url)) {
                    deeplink = Uri.parse(url).getQueryParameter("");
                }
                clickUrl = ad.getClickUrl();
                // The environment ad's attribution value is used only when the URL gave no
                // deeplink.
                if (TextUtils.isEmpty(deeplink) && actionEnv.ad != null && actionEnv.ad.getAttribution() != null) {
                    deeplink = actionEnv.ad.getAttribution().getValue();
                }
            } catch (Exception e) {
                y4_2.d("APP", e.getMessage());
            }

            // Branch order matters. A deeplink that DeeplinkChecker accepts wins over a plain URL.
            // A non-empty deeplink it rejects is used only when url is not a URL. With neither,
            // the result is false.
            if (DeeplinkChecker.isDeeplink(context, deeplink)) {
                result = StatsReporter.openApp(context, clickUrl, url, deeplink);

            } else if (UrlUtils.isUrl(url)) {
                TrackingHelper.report(context, ActionUtils.createEvent(actionEnv.config, url, ad));
                result = StatsReporter.openUrl(context, url, deeplink, ad.getClickUrl());

            } else if (!TextUtils.isEmpty(deeplink)) {
                TrackingHelper.report(context, ActionUtils.createEvent(actionEnv.config, url, ad));
                StringBuilder builder = new StringBuilder();
                // decode the prefix that is put before the deeplink value
                int key = 57329 - (android.os.Process.myTid() >> 22);
                char[] encoded = ""
                        .toCharArray();
                String prefix;
                // Decoding works through the shared key and index fields in DecodeState, so the
                // lock stops other decoders from changing them in the middle of this loop.
                synchronized (DecodeState.lock) {
                    DecodeState.key = key;
                    char[] decoded = new char[encoded.length];
                    DecodeState.index = 0;
                    while (true) {
                        int index = DecodeState.index;
                        if (index >= encoded.length) {
                            break;
                        }
                        // Each character is XORed with key times its position, then with
                        // stringKey, and cut to 16 bits. At index 0 the key term is zero, so only
                        // stringKey's low 16 bits change that character.
                        decoded[index] = (char) (int) (encoded[index] ^ DecodeState.key * index ^ stringKey);
                        DecodeState.index++;
                    }
                    prefix = new String(decoded);
                }
                // The combined prefix-plus-deeplink string replaces url for the open call.
                url = builder.append(prefix.intern()).append(deeplink).toString();
                result = StatsReporter.openUrl(context, url, deeplink, ad.getClickUrl());

            } else {
                result = false;
            }
        }

        return new ActionResult(new ActionResult.Builder(result));
    }

    @Override
    public ActionResult performActionWhenOffline(Context context, AdInfo ad, String url, ActionEnv actionEnv) {
        boolean result;

        // Stays true when the config is absent, cannot be parsed or lacks the flag, so the dialog
        // is the default.
        boolean isShowGp = true;
        try {
            String offlineConfig = ConfigHelper.getString(AppContextHolder.context, "offline_cdn_net_dialog");
            if (!TextUtils.isEmpty(offlineConfig)) {
                JSONObject c = new JSONObject(offlineConfig);
                isShowGp = c.optBoolean("is_show_gp", true);
            }
        } catch (Exception ignored) {
        }

        if (!isShowGp) {
            TrackingHelper.report(context, ActionUtils.createEvent(actionEnv.config, url, ad));
            // Opens the landing URL, with ad.fallback passed as the deeplink.
            result = StatsReporter.openUrl(context, ad.getLandingUrl(), ad.fallback, ad.getClickUrl());
        } else {
            result = OfflineHelper.showOfflineDialog(context, ad, true);
        }

        return new ActionResult(new ActionResult.Builder(result));
    }

    @Override
    public void resolveUrl(String clickEventParams, String clickUrl, final Callback callback) {
        String url;

        // The normalized form is what both the callback and the resolver receive.
        if (UrlUtils.isUrl(clickUrl = UrlUtils.normalize(clickUrl))) {
            url = clickUrl;
            callback.onUrlResolved(url);
            return;
        }

        ClickResolver.getInstance().resolveClick(
                Registry.getInstance().get(AppContextHolder.context),
                url = clickUrl,
                new ClickResolver.Listener() {
                    @Override
                    public void onResultClick(boolean success, String resolvedUrl) {
                        // The success flag is ignored; the callback gets resolvedUrl either way.
                        callback.onUrlResolved(resolvedUrl);
                    }
                }
        );


    }

    @Override
    public boolean shouldTryHandlingAction(AdInfo ad, int actionType) {
        return getActionType() == actionType;
    }

}
