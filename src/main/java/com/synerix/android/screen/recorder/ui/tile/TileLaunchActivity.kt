/*
 * Acts as a launcher with no screen of its own: it sends the user to setup screens, or turns its
 * tile_action extra into a recorder command, and then always finishes. Like TermsActivity, it
 * starts a background consent request when the user is not VIP and consent is not ready. If this
 * is the first open, overlay permission is missing, or terms are still pending, it opens Terms,
 * Splash or Main. Otherwise it prepares the floating window and recorder, schedules an idle ad
 * preload, and then snapshots, stops, shows mute tips or starts recording.
 */
package com.synerix.android.screen.recorder.ui.tile

import com.synerix.android.screen.recorder.ui.splash.IdleAdPreloader
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.synerix.android.lib.recorder.impl.RecorderImpl
import com.synerix.android.lib.recorder.ui.controller.ControlEvent
import com.synerix.android.lib.recorder.ui.controller.RecordController
import com.synerix.android.lib.recorder.ui.controller.floating.FloatManager
import com.synerix.android.lib.recorder.ui.controller.hasOverlayPermission
import com.synerix.android.lib.recorder.ui.other.MuteTipsActivity
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.log.L
import com.synerix.android.screen.recorder.ui.base.BaseLaunchActivity
import com.synerix.android.screen.recorder.ui.base.MainTab
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.splash.SplashActivity
import com.synerix.android.screen.recorder.ui.splash.TermsActivity
import com.synerix.android.screen.recorder.util.ConsentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.recorder.ScreenRecorder
import appstate.AppState
import app.recorder.state.RecordStates
import java.lang.ref.WeakReference

class TileLaunchActivity : BaseLaunchActivity() {

    companion object {
        const val defaultValue: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Despite its name, consentReady holds only whether vipStatus is true.
        val consentReady = AppState.vipStatus.value == true
        if (!consentReady && !AdLoadWrapper.consentReady) {
            val activityRef = WeakReference<Activity>(this)
            lifecycleScope.launch(Dispatchers.IO) {
                val status = ConsentManager.requestConsentForm(activityRef)
                val canRequestAds = status?.canRequestAds() == true
                AdLoadWrapper.consentReady = canRequestAds
                if (AppLogger.isLoggable(Log.INFO)) {
                    val consentStatus = status?.consentStatus
                    val msg =
                        "method->checkRequestAd canRequestAds: $canRequestAds status: $consentStatus"
                    Log.i("TileLaunchActivity", msg)
                    if (AppLogger.debugEnabled) {
                        L.d("TileLaunchActivity", msg)
                    }
                }
            }
        }
        // Terms count as pending until show_terms is stored as false, because the default is true.
        val showTerms =
            AppPrefs.appPrefs.getBoolean("show_terms", true)
        if (AppPrefs.appPrefs.getBoolean("is_first_open_app", true)
            || !hasOverlayPermission()
            || showTerms
        ) {
            // Pending terms take priority over the other two reasons for routing.
            if (showTerms) {
                startActivity(Intent(this, TermsActivity::class.java))
            } else {
                // Example: the first open, with terms done and overlay permission granted, goes to
                // Splash when createdCount is 1, and otherwise goes to Main on the VideoList tab.
                if (AppLifeCycleAgent.createdCount == 1) {
                    startActivity(Intent(this, SplashActivity::class.java))
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("open_tab", MainTab.VideoList.ordinal)
                    startActivity(intent)
                }
            }
        } else {
            FloatManager.initFloatWindow(applicationContext)
            RecorderImpl.prepare(applicationContext, true)
            // The preload waits until the queue is idle, so it runs after this launch work.
            Looper.myQueue().addIdleHandler(IdleAdPreloader())
            var controlEvent = intent?.getStringExtra("tile_action")
            // A missing extra, or a null intent, falls back to tile_record.
            controlEvent = controlEvent ?: "tile_record"
            if (controlEvent == "tile_snapshot") {
                // GlobalScope is not tied to this activity, so the delayed broadcast still fires
                // after finish() below.
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    delay(400)
                    RecordController.broadcastControlEvent(ControlEvent.TakeSnapShot, "tile")
                }
            } else if (RecordStates.isActive(ScreenRecorder.recordState)) {
                RecordController.broadcastControlEvent(ControlEvent.StopRecord, "tile")
            } else if (AppPrefs.shouldShowMuteTips() && !AppPrefs.getRecordAudio()) {
                val intent = Intent(this, MuteTipsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("key_from","tile")
                startActivity(intent)
            } else {
                RecordController.broadcastControlEvent(ControlEvent.StartRecord, "tile")
            }
        }
        // This runs on every path, so every later launch sees the app as already opened.
        AppPrefs.saveBoolean("is_first_open_app", false)
        finish()
    }
}
