/*
 * Shows a splash screen that may show an interstitial ad before it opens MainActivity. onCreate
 * optionally requests ad consent on an IO coroutine, picks a loading or plain layout, then runs a
 * main-scope coroutine. That coroutine either navigates after a short delay, shows a cached ad, or
 * loads ads and polls for up to 15 seconds. adShown is the shared flag: showAd sets it, and every
 * navigation point in the coroutine checks it, so once an ad is up only the ad's close callback
 * navigates.
 */
package com.synerix.android.screen.recorder.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import app.panel.AdListener
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BypassAgent
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.synerix.android.recorder.base.ad.AdShow
import com.synerix.android.recorder.base.ad.AppLifeCycleAgent
import com.synerix.android.recorder.base.ad.house.HouseAdController
import com.synerix.android.recorder.log.L
import com.synerix.android.recorder.base.BaseActivity
import com.synerix.android.screen.recorder.ui.base.MainTab
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.util.ConsentManager
import com.synerix.android.screen.recorder.util.startRecordController
import appstate.AppState
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import appcontext.ApplicationProvider
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SplashActivity : BaseActivity() {

    /**
     * Used only to build adShow; loading below always requests the fixed placement instead.
     */
    private val placement by lazy {
        intent?.getStringExtra("ad_placement") ?: "return_homepage_back_front"
    }

    /**
     * True only when the extra is explicitly true. It then suppresses the loading layout, passes
     * false to checkAd, and makes ad close just finish instead of opening MainActivity.
     */
    private val isOpenAds by lazy {
        intent?.getBooleanExtra("open_ads", false) == true
    }

    private val adShow by lazy {
        AdShow(this, listOf(placement), allowedTypes = listOf(0, 5))
    }

    /**
     * Set only in showAd and never reset.
     */
    var adShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anchors the 15 000 ms limit of the polling loop, so the loop's budget includes the
        // initial 1 s delay.
        val startTime = System.currentTimeMillis()
        // The `!= true` check treats a null VIP status as non-VIP. Once consentReady is true,
        // later splash screens skip the consent request.
        val canShowMediationAds =
            AppState.vipStatus.value != true && !AdLoadWrapper.consentReady
        if (canShowMediationAds) {
            val weakAct = WeakReference<Activity>(this@SplashActivity)
            lifecycleScope.launch(Dispatchers.IO) {
                ConsentManager.requestConsentForm(weakAct).apply {
                    // A null form result counts as no permission to request ads.
                    val canRequestAds = this?.canRequestAds() ?: false
                    AdLoadWrapper.consentReady = canRequestAds
                    if (AppLogger.isLoggable(Log.INFO)) {
                        val ctx =
                            "method->checkRequestAd canRequestAds: $canRequestAds " + "status: ${this?.consentStatus}"
                        Log.i("SplashActivity", ctx)
                        if (AppLogger.debugEnabled) {
                            L.info("SplashActivity", ctx)
                        }
                    }
                }
            }
        }
        // These are the same conditions that lead the coroutine into its ad path, plus !isOpenAds.
        if (AppState.vipStatus.value != true
            && RRemoteConfigUtil.canShowInterstitial(null)
            && !BypassAgent.shouldBypassInterstitialAds
            && !isOpenAds
        ) {
            setContentView(R.layout.activity_splash_loading)
            // The translucent-status flag has to be cleared and bar backgrounds drawn for the
            // statusBarColor and navigationBarColor values to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor("#252A3E")
            window.navigationBarColor = Color.parseColor("#252A3E")
        } else {
            setContentView(R.layout.activity_splash)
        }

        // VIP users get 1000, everyone else 3000.
        startRecordController(if (AppState.vipStatus.value == true) 1000 else 3000)

        lifecycleScope.launch {
            if (AppState.vipStatus.value == true) {
                delay(1000L)
                navigateToMain(false)
                return@launch
            }
            if (!RRemoteConfigUtil.canShowInterstitial(null) || BypassAgent.shouldBypassInterstitialAds) {
                delay(1000)
                if (!adShown) {
                    navigateToMain(false)
                }
                return@launch
            }
            delay(1000)
            // If the app left the foreground during the delay, the activity closes without opening
            // MainActivity.
            if (!AppLifeCycleAgent.isAppInForeground) {
                finish()
                return@launch
            } else {
                // 优先尝试展示已有的缓存
                adShow.checkAd(!isOpenAds)?.let {
                    // showAd sets adShown, so navigation then waits for onAdClosed.
                    showAd(it)
                    if (!adShown) {
                        navigateToMain(false)
                    }
                    return@launch
                }
            }
            // 无缓存广告调用加载广告
            adShow.setAdListener(SplashAdCallback(this@SplashActivity))
            // Ads are loaded for the fixed placement, whatever "ad_placement" the intent carried.
            AdLoadWrapper(
                ApplicationProvider.getApplication(),
                listOf("return_homepage_back_front")
            ).prepareAds()
            // Polls every 100 ms until adShow can no longer show an ad, an ad is shown, the app
            // goes to the background, or 15 s have passed since onCreate. For example, with the
            // loop entered at about 1000 ms and no ad arriving, it runs about 140 times before the
            // time limit ends it.
            while (adShow.isCanShowAd && !adShown
                && AppLifeCycleAgent.isAppInForeground
                && System.currentTimeMillis() - startTime < 15_000L
            ) {
                delay(100)
            }
            // If an ad did appear, the close callback navigates instead.
            if (!adShown) {
                navigateToMain(false)
            }
        }
        // 预加载广告
        HouseAdController.prepare(this)
    }

    /**
     * With skipMain true it only finishes. With false it starts MainActivity only while the app is
     * in the foreground, but finishes either way.
     */
    fun navigateToMain(skipMain: Boolean) {
        if (skipMain) {
            finish()
        } else {
            if (AppLifeCycleAgent.isAppInForeground) {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                // The tab is forwarded only when the caller supplied one; otherwise MainActivity
                // gets no "open_tab" extra.
                if (getIntent()?.hasExtra("open_tab") == true) {
                    intent.putExtra(
                        "open_tab",
                        getIntent()?.getIntExtra(
                            "open_tab",
                            MainTab.VideoList.ordinal
                        )
                    )
                }

                startActivity(intent)
            }
            finish()
        }
    }

    fun showAd(panel: app.panel.ToolPanel) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
        // Replaces any listener already on the panel. Closing the ad records the interstitial time
        // before navigating, and it passes isOpenAds so that launches opened for ads just finish.
        panel.host = object : AdListener() {
            override fun onAdClosed() {
                RRemoteConfigUtil.updateLastInterstitialTime()
                // finish进入主页面
                navigateToMain(isOpenAds)
            }
        }
        // adShown is set only after the panel is attached to this activity.
        panel.onAttachActivity(this@SplashActivity)
        // 显示了广告
        adShown = true
    }
}
