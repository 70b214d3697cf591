/*
 * Full-screen activity that shows a splash ad and manages its countdown across pauses. launch
 * stores the ad config under "full_screen_ad" and starts the activity in a new task. onPause
 * freezes the inherited countdownTimer and schedules a 60-second timeout message. If the activity
 * stays paused that long, the handler sets timedOut and the next onResume finishes it; resuming
 * sooner restarts the timer and cancels the timeout.
 */
package com.brivatix.mads.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brivatix.mads.FullScreenActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

import adstate.AppContextHolder;
import adstate.CountdownTimer;

import adutils.AdDataUtils;

import adcore.AdConfig;

import addata.AdData;

@SuppressLint("CustomSplashScreen")
public class SplashAdActivity extends FullScreenActivity {

    /**
     * When true, the next onResume finishes the activity.
     */
    public boolean finishOnResume = false;
    /**
     * Set by ActivityHandler when a pause lasts past the 60-second timeout.
     */
    public boolean timedOut = false;
    /**
     * Records that onPause froze the timer, so onResume resumes only a timer it paused itself.
     */
    public boolean pausedForCountdown = false;
    public ActivityHandler handler;

    public static void launch(Context context, AdConfig adConfig) {
        try {
            // The config is stored before the intent is sent. FLAG_ACTIVITY_NEW_TASK lets
            // startActivity work from a non-Activity context.
            AppContextHolder.put(adConfig, "full_screen_ad");
            Intent intent = new Intent(context, SplashAdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("SAN.Error", String.format(Locale.US, "[%d] %s - %s", Thread.currentThread().getId(),
                    "Mads.SplashActivity", Log.getStackTraceString(e)));
            // The stack trace is logged with the current thread id first. Unchecked exceptions are
            // rethrown as they are, and checked ones are wrapped in RuntimeException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    @Override
    public final void initAd() {
        super.initAd();
        // 给 ad config 设置 listener
        if (adConfig != null) {
            // The empty listener replaces any listener already set on the config.
            adConfig.listener = new AdConfig.Listener() {
            };
        }
    }

    @Override
    public final void bindAd(final AdData ad) {
        com.brivatix.utils.ActivityUtils.applyScreenMode(this, 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate, so it already exists if inherited setup
        // runs code that uses it.
        handler = new ActivityHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            pausedForCountdown = true;
            // Under the timer's lock, its pending tick message (what 1) is removed and the time
            // left is saved. For example, with endTimeMillis at 10,000 and a pause at 7,500,
            // remainingMillis becomes 2,500.
            synchronized (countdownTimer) {
                countdownTimer.paused = true;
                countdownTimer.handler.removeMessages(1);
                countdownTimer.remainingMillis = countdownTimer.endTimeMillis - SystemClock.elapsedRealtime();
            }
            // Message 0 fires after 60,000 ms, or 60 seconds, of continuous pause.
            handler.sendMessageDelayed(handler.obtainMessage(0), 60000);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (countdownTimer != null && pausedForCountdown) {
            pausedForCountdown = false;
            synchronized (countdownTimer) {
                countdownTimer.resume();
            }
            // Removing the timeout keeps the activity open when it comes back within 60 seconds.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
        }
        if (finishOnResume) {
            finish();
        }
        // A timeout during the pause finishes the activity on its first resume.
        if (timedOut) {
            finish();
        }
    }

    @Override
    public final long getCountdownDuration() {
        // Falls back to 5 when the ad is invalid, has no splash config, or has a countdownDuration
        // of 0.
        if (AdDataUtils.isAdValid(adConfig.adData)
                && adConfig.adData.getSplashConfig() != null && adConfig.adData.getSplashConfig().countdownDuration != 0) {
            return adConfig.adData.getSplashConfig().countdownDuration;
        } else {
            return 5;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout so the handler does not act after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public static final class ActivityHandler extends Handler {

        /**
         * The weak reference keeps a pending delayed message from holding the destroyed activity
         * in memory.
         */
        public final WeakReference<SplashAdActivity> activityRef;

        public ActivityHandler(SplashAdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only message 0 is handled. It only sets a flag; finishing happens at the next
            // onResume.
            if (msg.what == 0) {
                SplashAdActivity activity = activityRef.get();
                if (activity != null) {
                    activity.timedOut = true;
                }
            }
        }
    }
}
