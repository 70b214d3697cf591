/*
 * Routes each app launch to the next screen and then closes. When the build's channel flavor is
 * "float_widow" and the preference and permission checks pass, it hands off to
 * startRecordController and lets that call's callbacks show the floating window, open the next
 * screen and finish. Otherwise it picks, in priority order: the terms screen, expanding an already
 * collapsed floating controller, the splash screen, or the main screen on its video list tab.
 * Every launch that does not take the early hand-off clears "is_first_open_app".
 */
package com.synerix.android.screen.recorder.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Log
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.floating.contract.FloatWin
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.ui.controller.hasStoragePermission
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.base.BaseLaunchActivity
import com.synerix.android.screen.recorder.ui.base.MainTab
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.util.startRecordController
import com.google.gson.Gson
import events.ActionChannels
import fcm.FcmExtraData
import vidma.screenrecorder.videorecorder.videoeditor.lite.BuildConfig

class LaunchActivity : BaseLaunchActivity() {

    /**
     * The empty body skips super, so the back key does nothing here.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { launchIntent ->
            val b = launchIntent.extras
            val m = b?.get("message_payload") as String?
            m?.run {
                val gson = Gson()
                val fcmExtraData = gson.fromJson(this, FcmExtraData::class.java)
            }
            if (AppLogger.isLoggable(2)) {
                ("LaunchActivity" to "extra:${b}").run {
                    Log.v(first, second)
                    if (AppLogger.debugEnabled) {
                        L.v(first, second)
                    }
                }
            }
        }

        // Runs on every launch, before any branch below can return early.
        ActionChannels.fbModeLiveData.setValue(AppPrefs.getFbMode())

        val enableQuickCapture = BuildConfig.FLAVOR_channel == "float_widow"
        if (enableQuickCapture) {
            val ctx = applicationContext
            // The flag defaults to true and is only cleared at the end of onCreate, so the very
            // first launch can never take the quick path.
            val mainOpened = !AppPrefs.appPrefs.getBoolean("is_first_open_app", true)
            val alreadyShowed = FloatManager.isFloatWindowVisible()
            val canShowQuick =
                ctx.hasOverlayPermission() && FloatManager.appContext == null && ctx.hasStoragePermission()
            if (mainOpened && !alreadyShowed && canShowQuick) {
                // delayAction shows the float window with true and finishes, while onFinish shows
                // it with false and opens the splash or main screen using the same createdCount
                // rule as the fallback below.
                startRecordController(delayAction = {
                    Looper.myQueue().addIdleHandler(IdleAdPreloader())
                    FloatManager.showFloatWindow(applicationContext, true)
                    finish()
                }, onFinish = {
                    FloatManager.showFloatWindow(applicationContext, false)
                    if (AppLifeCycleAgent.createdCount == 1) {
                        startActivity(Intent(this@LaunchActivity, SplashActivity::class.java))
                    } else {
                        startActivity(Intent(this@LaunchActivity, MainActivity::class.java).apply {
                            putExtra("open_tab", MainTab.VideoList.ordinal)
                        })
                    }
                    finish()
                })
                // Returning skips the preference write and finish() at the end, so finishing is
                // left to the callbacks.
                return
            }
        }

        // Terms win over every other route, and the key defaults to true until some other code
        // stores false.
        if (AppPrefs.appPrefs.getBoolean("show_terms", true)) {
            startActivity(Intent(this, TermsActivity::class.java))
        } else if (enableQuickCapture) {
            // Reached only in the quick-capture build when the quick path was not taken; if
            // nothing matches, no screen is started and the activity just finishes.
            FloatManager.appContext?.let {
                if (it.hasOverlayPermission()) {
                    val currentWin = FloatWin.mainContainer.currentWin
                    if (currentWin is FloatWin.CtrlCollapsedWin && currentWin.container.isWinShown(currentWin)) {
                        FloatWin.CtrlExpandedWin.activate()
                    }
                }
            }
        } else if (AppLifeCycleAgent.createdCount == 1) {
            // A createdCount of exactly 1 opens the splash screen, and any other count goes
            // straight to MainActivity.
            startActivity(Intent(this, SplashActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("open_tab", MainTab.VideoList.ordinal)
            })
        }
        // This also runs after the terms screen is started, which allows the quick path on the
        // next launch.
        AppPrefs.saveBoolean("is_first_open_app", false)
        finish()
    }
}
