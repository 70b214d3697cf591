/*
 * Builds ad objects from JSON descriptions and keeps caches of them that are emptied when the user
 * becomes premium or memory runs low. Both observers are registered in init, which runs on first
 * access to the object. They are never removed, so they last for the whole process. createAd
 * checks the type and id, respects the BypassAgent flags, and passes the id to AdLoader with
 * arguments chosen by type.
 */
package com.synerix.android.recorder.base.ad

import ad.AdLoader
import app.panel.ToolPanel
import android.content.Context
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.BypassAgent
import memory.MemoryMonitor
import org.json.JSONObject
import appstate.AppState

object AdController {
    val hashedDeviceIds = listOf(
        "B3EEABB8EE11C2BE770B684D95219ECB",
        "6E57320CEB9E864279FA15791F1BBF5D",
        "D78ACFEDBC3A1524CFEC8CFEE2A285A8",
        "133B5A10B44E628E6F8B9F340C7D0082",
        "A51B618AB4E3A261000A832DF618CE78",
        "B5122DEBAB1459F585550D41C8EF79FA",
        "C79D8D673B56831CF0CB819E08B5BEEC",
        "301F59BC1D75EBFE3AAEBD4BA97BCA0C",
        "9503C5D994C0E5AF9D5E9274B9A416F7",
        "F8CE6CA3F5BA81E7A7B5601C8C4187A8",
        "ED523D710FFAB753381E697AF43D2075",
        "029F2C7E44D6961692177D3ED1413E71",
        "DD906094607C0658FA34DF5A03540C0B",
        "A3C30241382B16467B19BAEFCDB406C2",
        "D953C0FC772105A0457A1F4FBE94D983",
        "D5E80E81FB4191B52AA10CDBAF2217AC",
        "2CE9AA3FB905B321BAA6B2ED88DAAE86",
        "4B472ABCD7253E256C7ABF0CA63F04C6",
        "C2F9C4A8F443064A6F59A1A1BA8605B2",
        "1EA858BE0DE476AFC9F6673C103D4863",
        "7290F245524F58B9EADFEA7E007DCD5E"
    )

    /**
     * Keyed by string; either observer in init clears it together with adListCache.
     */
    val adCache = HashMap<String, ToolPanel>()

    val adListCache = HashMap<String, MutableList<ToolPanel>>()

    init {
        // Only a true value clears the caches; false leaves cached ads in place.
        AppState.vipStatus.observeForever(FunctionObserver {
            if (it) {
                AppLogger.logWarn("rec-ad") { "release ad resources for premium users" }
                adCache.clear()
                adListCache.clear()
            }
        })

        MemoryMonitor.lowMemory.observeForever(FunctionObserver {
            if (it) {
                AppLogger.logWarn("rec-ad") { "release ad resources because of intense RAM" }
                adCache.clear()
                adListCache.clear()
            }
        })
    }

    fun createAd(
        json: JSONObject,
        context: Context
    ): ToolPanel? {
        // optString gives an empty string for a missing key, so an absent field and a blank field
        // both return null.
        val type = json.optString("type")
        val id = json.optString("id")
        if (type.isBlank() || id.isBlank()) {
            return null
        }
        when (type) {
            "open_admob" -> {
                // open_admob uses the interstitial bypass flag; it has no flag of its own.
                if (BypassAgent.shouldBypassInterstitialAds) {
                    return null
                }

                // The application context is passed so the created ad holds no reference to a
                // caller's activity.
                return AdLoader.create(
                    context.applicationContext, 5, id, 48
                )
            }

            "native_admob" -> {
                if (BypassAgent.shouldBypassNativeAds) {
                    return null
                }

                return AdLoader.create(
                    context.applicationContext, 1, id, 32
                )
            }

            "interstitial_admob" -> {
                if (BypassAgent.shouldBypassInterstitialAds) {
                    return null
                }

                return AdLoader.create(
                    context.applicationContext, 0, id, 48
                )
            }
        }

        // Any type not handled by the when, such as a misspelled one, also yields null.
        return null
    }
}
