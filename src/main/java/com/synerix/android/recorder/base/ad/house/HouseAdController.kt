/*
 * Turns the remote-config JSON string "house_ad_config" into house interstitial and banner ad
 * objects and keeps them in a shared map by type. It then returns one loaded ad per request,
 * chosen at random by integer weight. prepare is the entry point. It exits for VIP users or while
 * a run is in progress, and it only reloads existing ads when they were parsed less than two hours
 * ago. Otherwise it clears all state on a background coroutine, parses both arrays, prunes cached
 * images against the names it kept, and calls loadAds on the main thread. getLoadedHouseAd reads
 * the same map and only considers ads whose isExpanded returns true.
 */
package com.synerix.android.recorder.base.ad.house

import android.content.Context
import android.util.Log


import app.panel.ToolPanel

import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.RRemoteConfigUtil
import com.synerix.android.recorder.log.L

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.random.Random


import java.io.File

import org.json.JSONArray
import org.json.JSONObject
import appstate.AppState

/**
 * 全局单例：解析云控中的自家广告配置，并按权重随机提供已加载好的广告
 */
object HouseAdController {
    /**
     * Keys are "interstitial" and "banner". A key is set only when its parsed list is non-empty,
     * so a missing key means no usable ad of that type. The map is written by the prepare
     * coroutine and read by loadAds and getLoadedHouseAd.
     */
    val adsByType = HashMap<String, MutableList<ToolPanel>>()
    /**
     * Holds the image file names, taken as the last URL segment, of every accepted ad, with no
     * duplicates. After parsing, prepare passes this list with the cache pic directory to
     * HouseAdImageAgent.deleteHouseAdPicture.
     */
    val keptImageNames = arrayListOf<String>()

    /**
     * Set at the end of each background prepare run, including runs whose parse failed or found
     * nothing.
     */
    @Volatile
    var lastPreparedTime = 0L

    /**
     * Stays true from the start of the coroutine until just before loadAds is dispatched to the
     * main thread. While it is true, new prepare calls return without doing anything.
     */
    @Volatile
    var isPreparing = false

    /**
     * Calls load on every parsed ad of every type.
     */
    fun loadAds() {
        adsByType.forEach { entry ->
            entry.value.forEach {
                it.load()
            }
        }
    }

    fun prepare(context: Context) {
        if (AppState.vipStatus.value == true) {
            if (AppLogger.isLoggable(2)) {
                Log.v("HouseAdController", "no ad entitlement take effect in HouseAdController.prepare")
                if (AppLogger.debugEnabled) {
                    L.log("HouseAdController", "no ad entitlement take effect in HouseAdController.prepare")
                }
            }
            return
        }
        if (isPreparing) {
            return
        }
        // The window is 2 * 60 * 60 * 1000 = 7,200,000 ms. For example, ads parsed 90 minutes ago
        // are only reloaded here. An empty map always forces a fresh parse, whatever the elapsed
        // time.
        if (adsByType.isNotEmpty() && System.currentTimeMillis() - lastPreparedTime <= 2 * 60 * 60 * 1000L) {
            loadAds()
            return
        }
        // Runs on Dispatchers.Default in GlobalScope, so the work is not tied to the caller's
        // lifecycle.
        GlobalScope.launch(Dispatchers.Default) {
            isPreparing = true

            // Because the map is cleared first, a blank or failing config leaves no ads until the
            // next prepare.
            adsByType.clear()
            keptImageNames.clear()

            val adPrefs = RRemoteConfigUtil.adPrefs
            val configVal = RRemoteConfigUtil.remoteConfig("house_ad_config")
            val appContext = context.applicationContext

            if (AppLogger.isLoggable(2)) {
                val message = "parse house ad config: $configVal"
                Log.v("HouseAdController", message)
                if (AppLogger.debugEnabled) {
                    L.log("HouseAdController", message)
                }
            }
            // A blank config skips parsing, but pruning below still runs, with an empty
            // keptImageNames list.
            if (configVal.isNotBlank()) {
                try {
                    val jsonConfig = JSONObject(configVal)

                    val interAds = jsonConfig.optJSONArray("interstitial")
                    parseInterstitialAds(appContext, interAds)

                    val bannerAds = jsonConfig.optJSONArray("banner")
                    parseBannerAds(appContext, bannerAds)
                } catch (t: Throwable) {
                    // Any throw is caught here. If the interstitial array parsed before the banner
                    // parse threw, its ads stay in the map.
                    AppLogger.logError("HouseAdController") { "parse house ad config exception" }
                }
            }
            // The image directory is the app cache path plus "/pic/".
            val imageDir = File(appContext.cacheDir.path + "/pic/")
            if (imageDir.exists()) {
                HouseAdImageAgent.deleteHouseAdPicture(imageDir, keptImageNames)
            }
            // The timestamp and flag are updated before switching threads, so loadAds runs only
            // after the map is complete.
            lastPreparedTime = System.currentTimeMillis()
            isPreparing = false
            // 回到UI线程
            withContext(Dispatchers.Main.immediate) {
                loadAds()
            }
        }
    }

    /**
     * An ad is accepted only if its package is not installed and all five text fields are
     * non-blank. A missing key reads as an empty string through optString, which rejects the ad. A
     * missing "ratio" becomes weight 0 through optInt.
     */
    fun parseBannerAds(appContext: Context, bannerAds: JSONArray?) {
        if (bannerAds != null) {
            val allBannerAds = mutableListOf<ToolPanel>()
            //全部解析
            for (i in 0 until bannerAds.length()) {
                val bannerAd = bannerAds.optJSONObject(i) ?: continue
                val packageName = bannerAd.optString("package_name")
                if (packageName.isNotBlank() && AppUtils.isPackageInstalled(
                        appContext,
                        packageName
                    )
                ) {
                    //用户已经安装了公司的产品，跳过
                    continue
                }

                val urlIcon = bannerAd.optString("url_icon")
                val urlLandingPage = bannerAd.optString("url_landing_page")
                val action = bannerAd.optString("action")
                val headLine = bannerAd.optString("headline")
                val body = bannerAd.optString("body")
                // 服务器上传的json里面有可能没有“family_app”项，这时视为真
                val isFamilyApp = bannerAd.optBoolean("family_app", true)

                if (urlIcon.isBlank() || urlLandingPage.isBlank() || action.isBlank() || headLine.isBlank() || body.isBlank()) {
                    //各数据项不能为空
                    continue
                }

                //从url里面拆分名字
                val fileName = urlIcon.split('/').last()
                // The file name is the text after the last slash. For example, ".../img/icon.PNG"
                // gives "icon.PNG", which passes because case is ignored, while "icon.png?v=2"
                // fails.
                if (!isImageFile(fileName)) {
                    //不是图片文件，丢弃。
                    continue
                }
                //记录这个需要保留的图片名字
                if (!keptImageNames.contains(fileName)) {
                    keptImageNames.add(fileName)
                }

                val ratio = bannerAd.optInt("ratio")
                allBannerAds.add(
                    HouseBannerAd(
                        appContext,
                        urlLandingPage,
                        urlIcon,
                        action,
                        headLine,
                        body,
                        isFamilyApp,
                        ratio
                    )
                )
            }

            // With no accepted banners, the key stays absent because prepare cleared the map.
            if (allBannerAds.isNotEmpty()) {
                adsByType["banner"] = allBannerAds
            }
        }
    }

    /**
     * Entries that are not objects, whose package is installed, or that lack url_interstitial or
     * url_landing_page are skipped.
     */
    fun parseInterstitialAds(appContext: Context, interAds: JSONArray?) {
        if (interAds != null) {
            //全部解析
            val allInterstitialAds = mutableListOf<ToolPanel>()
            for (i in 0 until interAds.length()) {
                val interAd = interAds.optJSONObject(i)
                if (interAd != null) {
                    val packageName = interAd.optString("package_name")
                    if (packageName.isNotBlank() && AppUtils.isPackageInstalled(appContext, packageName)) {
                        //用户已经安装了公司的产品，跳过
                        continue
                    }

                    val imageUrl = interAd.optString("url_interstitial")
                    val urlLandingPage = interAd.optString("url_landing_page")
                    if (imageUrl.isBlank() || urlLandingPage.isBlank()) {
                        //图片的url,下载地址不能为空
                        continue
                    }

                    //从url里面拆分名字
                    val fileName = imageUrl.split('/').last()
                    if (!isImageFile(fileName)) {
                        //不是图片文件，丢弃。
                        continue
                    }
                    //记录这个需要保留的图片名字
                    if (!keptImageNames.contains(fileName)) {
                        keptImageNames.add(fileName)
                    }

                    // The ratio goes in as the first constructor argument. getLoadedHouseAd sums
                    // the placement property of these ads as their weights.
                    val ratio = interAd.optInt("ratio")
                    allInterstitialAds.add(
                        HouseInterstitialAd(
                            ratio,
                            appContext,
                            urlLandingPage,
                            imageUrl
                        )
                    )
                }
            }

            if (allInterstitialAds.isNotEmpty()) {
                adsByType["interstitial"] = allInterstitialAds
            }
        }
    }

    /**
     * Returns true only for non-blank names ending in .png, .webp, .jpg or .jpeg, in any case.
     */
    fun isImageFile(fileName: String) =
        fileName.isNotBlank() && (fileName.endsWith(".png", ignoreCase = true) || fileName.endsWith(
            ".webp",
            ignoreCase = true
        ) || fileName.endsWith(
            ".jpg",
            ignoreCase = true
        ) || fileName.endsWith(".jpeg", ignoreCase = true))

    /**
     * Returns null for VIP users and when no ad of the requested type has isExpanded true.
     */
    fun getLoadedHouseAd(adType: HouseAdType): ToolPanel? {
        if (AppState.vipStatus.value == true) {
            if (AppLogger.isLoggable(2)) {
                Log.v("HouseAdController", "no ad entitlement take effect in HouseAdController.getLoadedHouseAd")
                if (AppLogger.debugEnabled) {
                    L.log("HouseAdController", "no ad entitlement take effect in HouseAdController.getLoadedHouseAd")
                }
            }
            return null
        }
        val loadedHouseAds = mutableListOf<ToolPanel>()
        var weightSum = 0

        when (adType) {
            HouseAdType.Interstitial -> {
                val allInterstitialAds = adsByType["interstitial"]
                allInterstitialAds?.forEach {
                    //已经加载好图片的可用广告
                    if (it.isExpanded()) {
                        loadedHouseAds.add(it)
                        // The cast holds because parseInterstitialAds stores only
                        // HouseInterstitialAd instances under this key.
                        val interAd = it as HouseInterstitialAd
                        weightSum += interAd.placement
                    }
                }
            }
            HouseAdType.Banner -> {
                val allBannerAds = adsByType["banner"]
                allBannerAds?.forEach {
                    //已经加载好图片的可用广告
                    if (it.isExpanded()) {
                        loadedHouseAds.add(it)
                        // For banners, the adType property is the value summed as the weight.
                        val bannerAd = it as HouseBannerAd
                        weightSum += bannerAd.adType
                    }
                }
            }
        }

        if (loadedHouseAds.isNotEmpty()) {
            // If every weight is zero, for example when "ratio" was missing, the first loaded ad
            // is returned.
            if (weightSum <= 0) {
                return loadedHouseAds[0]
            }

            val time = System.currentTimeMillis()
            // The random generator is seeded with the current milliseconds.
            val random = Random(time)
            val randomIndex = random.nextInt(from = 0, until = weightSum)

            var anchor = 0
            // Walks the ads, adding each weight to a running total until the drawn number falls
            // below it. Example: weights 3, 0 and 2 give a sum of 5 and a draw from 0 to 4. Draws
            // 0–2 return the first ad, draws 3–4 return the third, and the zero-weight ad is never
            // chosen.
            for (ad in loadedHouseAds) {
                if (ad is HouseInterstitialAd) {
                    anchor += ad.placement
                    if (randomIndex < anchor) {
                        return ad
                    }
                } else if (ad is HouseBannerAd) {
                    anchor += ad.adType
                    if (randomIndex < anchor) {
                        return ad
                    }
                }
            }
        }
        return null
    }

}
