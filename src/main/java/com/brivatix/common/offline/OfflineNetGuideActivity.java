/*
 * Shows a "no network" dialog tied to a native ad and closes it as soon as any network reports
 * CONNECTED. onCreate registers a connectivity listener on the event hub and reads the ad and a
 * jump flag from the app context holder; onDestroy unregisters the listener. The connect button
 * opens roaming or system settings and may hand the ad's show parameters to the shared
 * NetGuideManager, which gets a delayed message on a background handler. Cancel and back run
 * recordAutoJump and then log tracking events. Every event carries the same per-instance toastId,
 * with codes 1 for connect, 2 for cancel and 4 for back.
 */
package com.brivatix.common.offline;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.k_2;
import com.google.android.gms.internal.ads.y4_2;
import com.brivatix.utils.setAdFormat;

import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import common.AppContextHolder;
import common.ConfigHelper;
import common.StatsReporter;

import adcore.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import vidma.screenrecorder.videorecorder.videoeditor.lite.R;

import guide.NetGuideManager;
import text.StringUtils;
import network.ConnectionState;
import adinfo.AdInfo;
import reporting.ReportHelper;
import eventbus.EventCallback;
import eventbus.EventHub;
import report.AdShowHelper;
import report.AdShowParams;

public class OfflineNetGuideActivity extends FragmentActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * The connect button; it is assigned in onCreate and given the click handler that opens
     * settings.
     */
    public TextView connectView;
    /**
     * Must be non-null once onCreate gets past its checks, because every click handler, back and
     * the show event dereference it without checks.
     */
    public AdInfo nativeAd;
    /**
     * When true, back and cancel dispatch the ad's show parameters through recordAutoJump, and
     * connect reads the auto_perform_gp setting.
     */
    public boolean isJumpGp;
    /**
     * A new random UUID per activity instance, so the show, connect, cancel and back events of one
     * dialog can be grouped together.
     */
    public final String toastId;
    /**
     * A single instance, so that the object registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    public final ConnectivityListener connectivityListener;

    public OfflineNetGuideActivity() {
        this.toastId = UUID.randomUUID().toString();
        this.connectivityListener = new ConnectivityListener();
    }

    public class ConnectivityListener implements EventCallback {
        public ConnectivityListener() {
            super();
        }

        @Override
        public final void onEvent(String key) {
            OfflineNetGuideActivity activity = OfflineNetGuideActivity.this;
            if (TextUtils.equals(key, "connectivity_change")) {
                ConnectionState connectionState = ConfigHelper.sConnectionState;
                boolean isConnected = false;
                try {
                    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        int seq = ConfigHelper.sSeq + 69;
                        // The counter is kept in 0..127 by the modulo; for example, sSeq 100 gives
                        // (100 + 69) % 128 = 41.
                        ConfigHelper.sSeqNext = seq % 128;
                        if (cm.getAllNetworkInfo() != null) {
                            for (NetworkInfo info : cm.getAllNetworkInfo()) {
                                int loopSeq = ConfigHelper.sSeq + 95;
                                ConfigHelper.sSeqNext = loopSeq % 128;
                                if (loopSeq % 2 == 0) {
                                    info.getState();
                                    // an even counter ends the scan as not connected
                                    throw null;
                                }
                                if (info.getState() == NetworkInfo.State.CONNECTED) {
                                    int foundSeq = ConfigHelper.sSeqNext + 41;
                                    ConfigHelper.sSeq = foundSeq % 128;
                                    isConnected = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                if (isConnected) {
                    // Finishing leads to onDestroy, which removes this listener from the hub.
                    activity.finish();
                }
            }
        }
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public final void onBackPressed() {
        // The default back handling runs first; recordAutoJump then dispatches if isJumpGp is set,
        // and the tracking call logs code 4.
        super.onBackPressed();
        recordAutoJump();
        EventTracker.track(this.toastId, 4, this.nativeAd.getPid(), this.nativeAd.getAdId(), this.nativeAd.getCreativeId());
    }

    @Override // androidx.fragment.app.FragmentActivity
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.san_basic_offline_guide_network_dialog);
        ConcurrentHashMap<String, Object> listeners = EventHub.listeners;
        // The listener is registered before the ad is read, so even an early finish below relies
        // on onDestroy to unregister it.
        EventHub.Holder.INSTANCE.register("connectivity_change", connectivityListener);
        try {
            // If the stored jump flag is absent, unboxing null throws and is caught. nativeAd may
            // already be set by then, and isJumpGp then stays false.
            this.nativeAd = (AdInfo) AppContextHolder.get("key_offline_net_nativeAd");
            this.isJumpGp = (Boolean) AppContextHolder.get("key_offline_net_isJumpGp");
        } catch (Exception e) {
            // a missing ad is handled below
        } finally {
            // finish only schedules closing, so the return is needed to keep the null ad from
            // being dereferenced below; returning from finally also drops any exception still
            // pending.
            if (this.nativeAd == null) {
                finish();
                return;
            }
        }

        String title = getResources().getString(R.string.san_ad_no_net_guide_title);
        String connect = getResources().getString(R.string.san_ad_no_net_guide_connect);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        this.connectView = (TextView) findViewById(R.id.tv_connect);
        this.connectView.setText(connect);
        this.connectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = OfflineNetGuideActivity.this;
                WifiManager wifi = (WifiManager) AppContextHolder.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                boolean roamingOpened = false;
                // Roaming settings are tried only when Wi-Fi is enabled and the SIM is ready. An
                // IllegalStateException from getSimState counts as not ready, and a failed start
                // leaves roamingOpened false.
                if (wifi != null && wifi.isWifiEnabled()) {
                    String tag = setAdFormat.TAG;
                    TelephonyManager telephony = (TelephonyManager) context.getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    boolean simReady;
                    try {
                        simReady = telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
                    } catch (IllegalStateException ignore) {
                        simReady = false;
                    }
                    if (simReady) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            roamingOpened = true;
                        } catch (Exception ignore) {
                        }
                    }
                }
                // Fallback when roaming settings were not opened: an even counter or SDK above 47
                // opens general settings, otherwise wireless settings. For example, sSeqNext 5
                // gives 116, which is even, so general settings open. A failure to start either
                // one is ignored.
                if (!roamingOpened) {
                    int seq = ConfigHelper.sSeqNext + 111;
                    ConfigHelper.sSeq = seq % 128;
                    try {
                        Intent intent;
                        if (seq % 2 == 0 || Build.VERSION.SDK_INT > 47) {
                            intent = new Intent(Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            int wirelessSeq = ConfigHelper.sSeq + 121;
                            ConfigHelper.sSeqNext = wirelessSeq % 128;
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception ignore) {
                    }
                }
                // Double-checked lazy creation of the shared NetGuideManager, used as well by
                // recordAutoJump.
                if (NetGuideManager.instance == null) {
                    synchronized (NetGuideManager.class) {
                        if (NetGuideManager.instance == null) {
                            NetGuideManager.instance = new NetGuideManager();
                        }
                    }
                }
                NetGuideManager manager = NetGuideManager.instance;
                OfflineNetGuideActivity activity = OfflineNetGuideActivity.this;
                AdShowParams params = activity.nativeAd.getShowParams();
                boolean jumpGp = OfflineNetGuideActivity.this.isJumpGp;
                boolean autoPerform = false;
                // autoPerform is computed only when isJumpGp is true. An empty
                // "offline_cdn_net_dialog" config gives true, a JSON config gives its
                // auto_perform_gp value (false if absent), and unparseable JSON gives true.
                if (jumpGp) {
                    try {
                        String config = ConfigHelper.getString(AppContextHolder.context, "offline_cdn_net_dialog");
                        if (!TextUtils.isEmpty(config)) {
                            autoPerform = new JSONObject(config).optBoolean("auto_perform_gp", false);
                        } else {
                            autoPerform = true;
                        }
                    } catch (JSONException ignore) {
                        autoPerform = true;
                    }
                }
                // The handler stops here, logging code 1, unless autoPerform is true, or
                // actionType is 3 and k_2.e(false) returns true, or actionType is 2 and
                // k_2.e(true) returns true.
                if (!autoPerform && (3 != params.actionType || !k_2.e(false)) && (2 != params.actionType || !k_2.e(true))) {
                    EventTracker.track(OfflineNetGuideActivity.this.toastId, 1, OfflineNetGuideActivity.this.nativeAd.getPid(), OfflineNetGuideActivity.this.nativeAd.getAdId(), OfflineNetGuideActivity.this.nativeAd.getCreativeId());
                    return;
                }
                // Removing any pending message 1 means repeated clicks leave just one delayed
                // message queued.
                Handler handler = manager.handler;
                if (handler != null) {
                    handler.removeMessages(1);
                }
                Application application = (Application) AppContextHolder.context;
                // Unregistering before registering keeps the manager's lifecycle listener
                // registered once, even after several clicks.
                application.unregisterActivityLifecycleCallbacks(manager.listener);
                application.registerActivityLifecycleCallbacks(manager.listener);
                // Parameters, jump flag and start time are stored on the shared manager before the
                // delayed message is scheduled.
                manager.params = params;
                manager.isJumpGp = jumpGp;
                manager.startTime = System.currentTimeMillis();
                try {
                    Thread thread = manager.handlerThread;
                    // A new background thread is started if none exists or the previous one has
                    // ended; the handler is created only once, on that thread's looper.
                    if (thread == null || !thread.isAlive()) {
                        (manager.handlerThread = new HandlerThread("LayerAdLoader.BgHandlerThread")).start();
                    }
                    if (manager.handler == null) {
                        manager.handler = manager.new LoadHandler(manager.handlerThread.getLooper());
                    }
                    // Message 1 fires after one second. Any Throwable while setting this up is
                    // ignored, so the activity reference and the code 1 event below are still
                    // recorded.
                    manager.handler.sendEmptyMessageDelayed(1, 1000L);
                } catch (Throwable ignore) {
                }
                // The manager keeps a reference to this activity.
                manager.activity = activity;
                EventTracker.track(OfflineNetGuideActivity.this.toastId, 1, OfflineNetGuideActivity.this.nativeAd.getPid(), OfflineNetGuideActivity.this.nativeAd.getAdId(), OfflineNetGuideActivity.this.nativeAd.getCreativeId());
            }
        });
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel runs recordAutoJump, logs code 2 and closes the dialog.
                int flag = OfflineNetGuideActivity.DEFAULT_FLAG;
                OfflineNetGuideActivity activity = OfflineNetGuideActivity.this;
                activity.recordAutoJump();
                EventTracker.track(activity.toastId, 2, activity.nativeAd.getPid(), activity.nativeAd.getAdId(), activity.nativeAd.getCreativeId());
                activity.finish();
            }
        });
        // The show event is sent under source "1" with the toast id and the ad's pid, ad id and
        // creative id; any failure is caught so onCreate still completes.
        String toastId = this.toastId;
        String pid = this.nativeAd.getPid();
        String adId = this.nativeAd.getAdId();
        String creativeId = this.nativeAd.getCreativeId();
        try {
            LinkedHashMap map = new LinkedHashMap<>();
            map.put("toastid", toastId);
            map.put("pid", pid);
            map.put("ad_id", adId);
            map.put("creativeid", creativeId);
            map.put("source", "1");
            EventTracker.trackEvent(AppContextHolder.context, "Mads_ToatRemindNetShow", map);
        } catch (Exception e) {
            y4_2.i("MadsStatsEx", e);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        ConcurrentHashMap<String, Object> listeners = EventHub.listeners;
        // Removes the same listener instance registered in onCreate, so the hub no longer calls a
        // destroyed activity.
        EventHub.Holder.INSTANCE.unregister("connectivity_change", connectivityListener);
    }

    public final void recordAutoJump() {
        // Does nothing unless isJumpGp is true.
        if (this.isJumpGp) {
            if (NetGuideManager.instance == null) {
                synchronized (NetGuideManager.class) {
                    if (NetGuideManager.instance == null) {
                        NetGuideManager.instance = new NetGuideManager();
                    }
                }
            }
            NetGuideManager manager = NetGuideManager.instance;
            AdShowParams params = this.nativeAd.getShowParams();
            try {
                AdInfo adInfo = params.adInfo;
                // A non-empty overrideUrl takes priority over url, and the chosen value is
                // normalized before the reports are sent.
                String url = StringUtils.normalize(TextUtils.isEmpty(params.overrideUrl) ? params.url : params.overrideUrl);
                ReportHelper.report(AppContextHolder.context, AdShowHelper.buildEvent(params.source, url, adInfo));
                String detailName = "";
                String adId;
                // A null adInfo reports an empty detail name and ad id; a missing detail leaves
                // only the name empty.
                if (adInfo != null) {
                    if (adInfo.getDetail() != null) {
                        detailName = adInfo.getDetail().getName();
                    }
                    adId = adInfo.getAdId();
                } else {
                    adId = "";
                }
                StatsReporter.report(AppContextHolder.context, url, detailName, adId);
                // The source is overwritten only after both reports, so they carry the original
                // source while the dispatch sees "auto".
                params.source = "auto";
                AdShowHelper.dispatch(params);
                // The manager is released only after a successful dispatch. An exception at any
                // earlier step skips the remaining steps and is discarded.
                manager.release();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
