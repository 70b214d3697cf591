/*
 * Handles ads that have a deeplink fallback. performAction and performActionWhenOffline only
 * report whether the URL is valid and open nothing. resolveUrl returns URLs that ConfigHelper does
 * not treat as redirects unchanged. For redirect URLs, it either runs its own GET in a
 * TaskExecutor task, when "http_redirect" is true in "mads_config", or hands the URL to
 * ClickResolver.
 */
package com.brivatix.mads.action.actiontype;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.internal.ads.y4_2;

import java.util.HashMap;

import core.AppContextHolder;
import core.ConfigHelper;
import core.NetworkUtils;

import click.ClickResolver;
import click.RequestDefaults;

import org.json.JSONObject;

import model.AdInfo;

import registry.Registry;

import action.ActionEnv;
import action.ActionResult;
import action.ActionType;
import action.ActionUtils;

import task.BaseTask;
import task.TaskExecutor;

import http.HttpResponse;

/**
 * 深度链接
 */
public class ActionTypeDeeplink implements ActionType {

    @Override
    public int getActionType() {
        // This value is never compared in shouldTryHandlingAction, which checks the ad's fallback
        // instead.
        return -1;
    }

    @Override
    public ActionResult performAction(Context context, AdInfo ad, String url, ActionEnv actionEnv) {
        // The same validity check decides the result both online and offline.
        boolean result = ActionUtils.isValid(url);

        return new ActionResult(new ActionResult.Builder(result));
    }

    @Override
    public ActionResult performActionWhenOffline(Context context, AdInfo ad, String url, ActionEnv actionEnv) {
        boolean result = ActionUtils.isValid(url);

        return new ActionResult(new ActionResult.Builder(result));
    }

    @Override
    public void resolveUrl(String clickEventParams, final String url, final Callback callback) {

        boolean isTrackingUrl = ConfigHelper.isRedirectUrl(url);
        if (!isTrackingUrl) {
            callback.onUrlResolved(url);
            return;
        }

        // Stays false when the config is absent, cannot be parsed or lacks the key, which sends
        // the URL to ClickResolver.
        boolean shouldSkip = false;
        try {
            String config = ConfigHelper.getString(AppContextHolder.context, "mads_config");
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                shouldSkip = jsonObject.optBoolean("http_redirect", false);
            }
        } catch (Exception e) {
            y4_2.i("MadsConfig", e);
        }

        if (shouldSkip) {
            // The GET runs in a task given to TaskExecutor instead of inside this call, so the
            // callback may fire after resolveUrl returns.
            TaskExecutor.getInstance().execute(new BaseTask() {

                @Override
                public void execute() throws Exception {
                    ClickResolver.getInstance();
                    String requestUrl = url;
                    ClickResolver.Listener listener = new ClickResolver.Listener() {
                        @Override
                        public void onResultClick(boolean success, String resolvedUrl) {
                            callback.onUrlResolved(resolvedUrl);
                        }
                    };
                    String userAgent = ClickResolver.getInstance().userAgent;
                    HttpResponse response;
                    try {
                        // When the second element of the pair is non-empty it becomes the Host
                        // header, and the first element replaces the request URL.
                        Pair pair = NetworkUtils.splitHost(requestUrl);
                        HashMap<String, String> headers = new HashMap<>();
                        if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                            headers.put("Host", (String) pair.second);
                        }
                        headers.put("User-Agent", userAgent);
                        requestUrl = (String) pair.first;
                        // The same RequestDefaults timeout is passed for both timeout arguments.
                        response = ConfigHelper.doGet("attribution", requestUrl, headers, new HashMap<>(),
                                RequestDefaults.getTimeout(), RequestDefaults.getTimeout());
                    } catch (Exception e) {
                        // On failure the callback receives requestUrl. This is the split URL if
                        // splitHost already succeeded, or the original one if not.
                        listener.onResultClick(false, requestUrl);
                        return;
                    }
                    String finalUrl = response.finalUrl;
                    try {
                        // Success means status 200, but finalUrl is passed to the listener
                        // whatever the status.
                        listener.onResultClick(response.statusCode == 200, finalUrl);
                        y4_2.c("Mads.AttributionManager",
                                new StringBuilder("clickUrl: ").append(requestUrl).append(" , finalUrl: ").append(finalUrl).toString());
                        return;
                    } catch (Exception e) {
                        // falls through and reports a failed result
                    }
                    // Reached only when the callback or the logging above threw.
                    listener.onResultClick(false, requestUrl);
                }
            }, 2);

        } else {
            ClickResolver.getInstance().resolveClick(
                    Registry.getInstance().get(AppContextHolder.context),
                    url,
                    new ClickResolver.Listener() {
                        @Override
                        public void onResultClick(boolean success, String resolvedUrl) {
                            // The success flag is dropped, as on the other resolve paths.
                            callback.onUrlResolved(resolvedUrl);
                        }
                    }
            );
        }
    }

    @Override
    public boolean shouldTryHandlingAction(AdInfo ad, int actionType) {
        // Depends only on the ad's deeplink fallback being non-empty; actionType is ignored.
        return !TextUtils.isEmpty(ad.getDeeplinkFallback());
    }
}
