/*
 * Decides, per ad type, whether this device should skip loading ads, by matching Build.MODEL
 * against model lists. Each public lazy calls checkBypassList once on first access and caches the
 * answer for the life of the process. The remote "bypass_config" JSON, when non-blank, fully
 * replaces the built-in lists; otherwise the built-in list for that ad type is used. The
 * lowEndDevice flag is shared by every check and must be set before the first access to have any
 * effect.
 */
package com.synerix.android.recorder.base

import android.os.Build
import org.json.JSONObject

object BypassAgent {

    /**
     * Default model fragments for banner ads, matched as case-insensitive substrings, so "MRD-LX"
     * also covers "MRD-LX1" and similar.
     */
    val bannerAdModels = listOf(
        "TA-1032",
        "TA-1020",
        "TA-1038",
        "M7Go_2019",
        "M545",
        "SM-J410",
        "KE5j",
        "KE5k",
        "V75",
        "AGS-W09",
        "AGS-L09",
        "AGS-L03",
        "vivo 1904",
        "vivo 1906",
        "LM-K410",
        "MRD-LX",
        "vivo 1915",
        "Infinix X6515",
        "TECNO-BF7",
        "HWJAT-M"
    )

    /**
     * Default model fragments for native ads; a superset of the banner list plus extra models such
     * as "SM-A013" and "CPH1909".
     */
    val nativeAdModels = listOf(
        "SM-A013",
        "TA-1032",
        "TA-1020",
        "TA-1038",
        "M7Go_2019",
        "X653",
        "CPH1909",
        "M545",
        "SM-J410",
        "KE5j",
        "KE5k",
        "V75",
        "SM-A015",
        "XT2025-1",
        "XT2025-2",
        "XT2053-1",
        "XT2053-2",
        "PAGA0004IN",
        "PAGA0033IN",
        "Camon i 4",
        "Cool 1904",
        "AGS-W09",
        "AGS-L09",
        "AGS-L03",
        "vivo 1904",
        "vivo 1906",
        "LM-K410",
        "MRD-LX",
        "vivo 1915",
        "Infinix X6515",
        "TECNO-BF7",
        "HWJAT-M"
    )

    /**
     * Default model fragments for interstitial ads; it adds tablet and other models that are
     * absent from the banner list.
     */
    val interstitialAdModels = listOf(
        "TA-1032",
        "TA-1020",
        "TA-1038",
        "SM-T500",
        "SM-T505",
        "M7Go_2019",
        "X00HD",
        "X00ID",
        "X00IS",
        "X00HDA",
        "ZC554KL",
        "M545",
        "SM-J410",
        "KE5j",
        "KE5k",
        "V75",
        "AGS-W09",
        "AGS-L09",
        "AGS-L03",
        "vivo 1904",
        "vivo 1906",
        "LM-K410",
        "MRD-LX",
        "vivo 1915",
        "Infinix X6515",
        "TECNO-BF7",
        "HWJAT-M"
    )

    val backgroundLoadModels = listOf(
        "MRD-LX2",
        "JKM-LX",
        "JKM-AL",
        "JKM-TL",
        "AMN-LX",
        "KSE-LX",
        "KSA-LX",
        "XT2029",
        "DUA-L",
        "DUA-TL",
        "DUA-AL",
        "vivo 1816",
        "vivo 1817",
        "vivo 1820",
        "vivo 1811",
        "PD1818BF_EX",
        "INE-LX",
        "Sydney 6353",
        "INE-AL00",
        "INE-TL00",
        "AUM-AL",
        "AUM-TL",
        "AUM-L",
        "DUK-AL20",
        "DUK-TL30",
        "DUK-L09",
        "XT168",
        "A1603",
        "AGS-W09",
        "AGS-L09",
        "AGS-L03",
        "ATU-L31",
        "ATU-L42",
        "SM-C900",
        "SM-J701M",
        "K53a48",
        "SM-A520",
        "Enjoy 8 Plus"
    )

    /**
     * Listed models are not read by checkBypassList; only the lowEndDevice flag is.
     */
    val lowEndDeviceModels = listOf(
        "vivo 1724", "SM-G570", "SM-J260", "SM-J600", "SH-04H", "JAT-L09", "JAT-L29", "JAT-AL00", "JAT-TL00",
        "SM-A205", "AMN-LX", "TA-1216", "TA-1205", "SM-A013", "SM-J700", "MDG1", "MDI1", "SM-M017", "SM-M205",
        "SM-T515", "SM-T510", "SM-P205", "SM-P200", "CPH1909",
        "vivo 1820"
    )

    /**
     * Read by checkBypassList only when a lazy is first evaluated, so changing it after that
     * leaves the cached answers unchanged.
     */
    var lowEndDevice = false

    private val backgroundLoadLazy = lazy {
        checkBypassList(
            bypassModelsKey = "bypass_background_load_models",
            defaultModels = backgroundLoadModels
        )
    }

    /**
     * Kept as a Lazy rather than a plain value so the remote config is read only when a caller
     * first asks, not when the object loads.
     */
    val bannerBypassLazy = lazy {
        checkBypassList(
            bypassModelsKey = "bypass_banner_ad_models",
            defaultModels = bannerAdModels
        )
    }

    val nativeBypassLazy = lazy {
        checkBypassList(
            bypassModelsKey = "bypass_native_ad_models",
            defaultModels = nativeAdModels
        )
    }

    val interstitialBypassLazy = lazy {
        checkBypassList(
            bypassModelsKey = "bypass_interstitial_models",
            defaultModels = interstitialAdModels
        )
    }

    /**
     * Each getter returns the cached result and never re-reads the remote config.
     */
    val shouldBypassNativeAds get() = nativeBypassLazy.value
    val shouldBypassInterstitialAds get() = interstitialBypassLazy.value
    val shouldBypassBannerAds get() = bannerBypassLazy.value

    /**
     * Matches the device model (case-insensitive substring) against the remote "bypass_config" rules,
     * or against [defaultModels] when no rules are configured. A broken config means no bypass.
     */
    private fun checkBypassList(bypassModelsKey: String, defaultModels: List<String>): Boolean {
        // A blank config selects the built-in path below, and any non-blank value is treated as
        // the JSON rules.
        val jsonRules = RRemoteConfigUtil.remoteConfig("bypass_config")
        // With no model name there is nothing to match, so no bypass.
        val modelName = Build.MODEL ?: return false
        if (jsonRules.isNotBlank()) {
            // runCatching is inline, so each return true below leaves checkBypassList directly; a
            // parse error is swallowed and ends in return false.
            kotlin.runCatching {
                val jo = JSONObject(jsonRules)
                // The flag defaults to true, so a config without "bypass_low_end_devices" still
                // bypasses on a low-end device; only an explicit false turns this off.
                if (jo.optBoolean("bypass_low_end_devices", true) && lowEndDevice) {
                    return true
                }
                // A missing key yields null and no bypass; defaultModels are not used as a
                // fallback once a config exists.
                val jsonArray = jo.optJSONArray(bypassModelsKey)
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.optString(i)
                        if (item.isNullOrBlank()) {
                            continue
                        }
                        // A "*" entry matches every device.
                        if (item == "*") {
                            return true
                        }
                        if (modelName.contains(item, ignoreCase = true)) {
                            return true
                        }
                    }
                }
            }
        } else if (lowEndDevice) {
            // Without remote rules, a low-end device bypasses every ad type.
            return true
        } else {
            defaultModels.forEach { str ->
                if (modelName.contains(str, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }
}
