/*
 * Implements the service bridge for ads. It queues background sync work, and it restores saved
 * settings from the "puppy" preferences: a server URL override and a single sale entry. It also
 * forwards ad reports to the ad center. loadAd starts a load and then, depending on the ad and the
 * gate check, queues follow-up report and request tasks.
 */
package com.brivatix.bridge;

import service.ProcessHelper;
import service.ServiceBridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.o_2;

import com.google.android.gms.internal.ads.qx;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import common.AppContextHolder;
import common.NetworkUtils;
import common.PrefsStore;

import adcore.AdGate;
import adcore.AdLoader;
import adcore.AdRequestAction;
import adcore.EventTracker;

import sale.SaleManager;

import adinfo.AdInfo;

import callback.AdLoadCallback;

import sync.SyncTask;

import server.ServerConfig;

import report.AdReportTask;

import scheduler.TaskScheduler;

import center.AdCenter;
import wrapper.AdWrapper;
import worker.SyncHelper;
import logging.LogManager;
import errors.ErrorLogger;

public class SanServiceImpl implements ServiceBridge {
    @Override
    public final void doSyncWork(String tag, boolean reset) {
        // The sync task is queued before anything else. A null or empty tag, or one starting with
        // "worker-", skips the log line.
        TaskScheduler.getInstance().post(new SyncTask(), 2);
        if (!TextUtils.isEmpty(tag) && !tag.startsWith("worker-")) {
            LogManager.Holder.INSTANCE.log(AppContextHolder.context, "SyncWork");
        }
        ProcessHelper.cleanup();
        if (o_2.c == null) {
            o_2.c = new qx();
        }
        SyncHelper.trigger(reset);
    }

    @Override
    public final AdWrapper newWrapper(Context context) {
        return new AdWrapper(context);
    }

    @Override
    public final void loadConfig(Context context) {
        PrefsStore store = new PrefsStore(context, "puppy");
        // A stored state of 0 makes this call clear the saved sale entry at the end, after it has
        // been applied in memory.
        int lastKnownState = store.getInt(0, "l");
        String serverUrl = store.getString("ls", "");
        // The server URL is only overridden by a non-empty stored value; otherwise
        // ServerConfig.url keeps whatever it already holds.
        if (!TextUtils.isEmpty(serverUrl)) {
            ServerConfig.url = serverUrl;
        }
        String sale = store.getString("sale", "");
        if (!TextUtils.isEmpty(sale) && NetworkUtils.isAvailable(context)) {
            try {
                // The sale entry is read as key, underscore, number: "vip_30" becomes {vip: [30]}.
                // A missing underscore or a non-numeric second part throws before saleMap is
                // touched, so the old map survives and the error is logged.
                String[] split = sale.split("_");
                AbstractMap map = new HashMap<>();
                map.put(split[0], new ArrayList<>(Collections.singletonList(Integer.valueOf(Integer.parseInt(split[1])))));
                // Double-checked lazy creation of the SaleManager singleton, so concurrent callers
                // share one instance.
                if (SaleManager.instance == null) {
                    synchronized (SaleManager.class) {
                        if (SaleManager.instance == null) {
                            SaleManager.instance = new SaleManager();
                        }
                    }
                }
                HashMap saleMap = SaleManager.instance.saleMap;
                // Clearing before putAll replaces every existing entry with the single parsed one.
                saleMap.clear();
                saleMap.putAll(map);
            } catch (Exception e) {
                ErrorLogger.log(e, new StringBuilder("sale error:"), "SanServiceImpl");
            }
        }
        // With state 0 the next loadConfig finds an empty sale string and skips the parsing, so
        // the entry takes effect only once.
        if (lastKnownState == 0) {
            store.putString("sale", "");
        }
    }

    @Override
    public final void reportAds(List items, AdInfo ad) {
        AdCenter.getInstance().report(items, ad);
    }

    @Override
    public final void loadAd(AdInfo adinfo) {
        List<String> slotIds = adinfo.getSlotIds();
        // The callback is bound to the same AdInfo whose slot ids are loaded; the report task is
        // added only for reportable ads.
        AdLoader.getInstance().load(slotIds, adinfo, new AdLoadCallback(adinfo));
        if (adinfo.isReportable()) {
            TaskScheduler.getInstance().post(new AdReportTask(adinfo), 2);
        }
        if (EventTracker.isEnabled("ad")) {
            int base = AdInfo.sBase;
            // Counters are kept in 0..127 for non-negative bases by taking the sum modulo 128; for
            // example, sBase 100 gives (100 + 41) % 128 = 13.
            int seq = base + 41;
            AdInfo.sIndex = seq % 128;
            String title;
            // Title choice: a bidding ad of type 7 uses its default title, any other bidding ad
            // uses getTitle, and a non-bidding ad gets an empty title once the counter check
            // passes.
            if (adinfo.isBidding) {
                if (adinfo.getAdType() == 7) {
                    title = adinfo.getDefaultTitle();
                    int titleSeq = AdInfo.sBase + 65;
                    AdInfo.sIndex = titleSeq % 128;
                } else {
                    title = adinfo.getTitle();
                }
            } else {
                base += 73;
                AdInfo.sIndex = base % 128;
                // an odd counter here aborts with a NullPointerException
                if (base % 2 != 0) {
                    throw null;
                }
                title = "";
            }
            // The gate counter advances whether or not the check passes.
            int gateSeq = AdGate.sSeq + 83;
            AdGate.sSeqNext = gateSeq % 128;
            // The request action is posted only when AdGate.check returns false, and it carries
            // the title chosen above.
            if (!AdGate.check(adinfo)) {
                TaskScheduler.getInstance().post(new AdRequestAction(title, adinfo), 2);
                int postedSeq = AdGate.sSeq + 19;
                AdGate.sSeqNext = postedSeq % 128;
            }
        }
    }
}
