/*
 * Fetches the latest published version of an app from a remote endpoint and reports the installed
 * version once it is current, delivering results to a VersionCallback. fetchOnlineVersion runs on
 * a GlobalScope coroutine, first offers any cached online version to the callback and queries the
 * network only when the callback does not consume it. A newer or equal online version is cached
 * under key_online_version; otherwise reportAppChannelVersion posts the installed version and
 * records it under key_report_success_version, so that version is not posted again. Both requests
 * share the lazily built client from getOkHttpClient, and the debug flag governs logging.
 */
package com.synerix.android.versioncontrol

import android.content.Context
import android.util.Log

import com.synerix.android.recorder.base.AppLogger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import version.UuidProvider
import version.VersionCallback

object VersionController {

    /**
     * Overwritten by every fetchOnlineVersion call and read inside the coroutine when a UUID is
     * needed for the report.
     */
    var uuidProvider: UuidProvider? = null
    /**
     * When left null, getOkHttpClient builds a client on first use and keeps reusing it.
     */
    var httpClient: OkHttpClient? = null
    /**
     * Read when the client is first built, so toggling it later changes log lines but not whether
     * the body-logging interceptor is present.
     */
    var debug = false

    /**
     * Returns at once; the callback runs on the coroutine's background thread, and onFailure
     * receives any exception from the request or from JSON parsing.
     */
    fun fetchOnlineVersion(
        context: Context,
        packageName: String,
        localVersion: String,
        uuidProvider: UuidProvider?,
        callback: VersionCallback
    ) {
        this.uuidProvider = uuidProvider
        GlobalScope.launch {
            if (debug) {
                Log.d(
                    "VersionController::",
                    "VersionController.fetchOnlineVersion in thread ${Thread.currentThread().name}"
                )
            }
            // The local version may carry the distribution channel after a "-"
            var version = localVersion
            var distChannel = ""
            // Splits at the first dash: 2.3.1-beta-x gives version 2.3.1 and channel beta-x, and
            // with no dash the channel stays empty.
            val idx = localVersion.indexOf("-")
            if (idx >= 0) {
                version = localVersion.substring(0, idx)
                distChannel = localVersion.substring(idx + 1)
            }
            val preferences = context.getSharedPreferences("sp_app_version_control", 0)
            val onlineVersion = preferences.getString("key_online_version", "")
            // A cached value lets the callback answer without a request: true from onCachedVersion
            // ends the fetch, false falls through to a fresh query; equal versions also count as
            // new available.
            if (!onlineVersion.isNullOrEmpty()) {
                val newAvailable = AppLogger.compareVersions(onlineVersion, version) >= 0
                val consumed = callback.onCachedVersion(onlineVersion, version, newAvailable)
                if (debug) {
                    Log.d("VersionController::", "Already online, $onlineVersion > $version")
                }
                if (consumed) {
                    return@launch
                }
            }
            try {
                val request = Request.Builder()
                request.url("https://api.example/appsOnlineVersions")
                val data = JSONObject()
                data.put("app_package_name", packageName)
                data.put("app_dist_channel", distChannel)
                val body = data.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val newCall = getOkHttpClient().newCall(request.method("POST", body).build())
                val response = newCall.execute()
                // Two checks must pass: an HTTP 2xx status and a JSON code field of 200, where a
                // missing code reads as -1.
                if (response.code in 200..299) {
                    val bodyStr = response.body?.string() ?: ""
                    val json = JSONObject(bodyStr)
                    if (json.optInt("code", -1) == 200) {
                        val onlineVer = json.optJSONObject("data")?.optString("version")
                        if (onlineVer.isNullOrEmpty()) {
                            callback.onFailure(Exception("Online version is empty"))
                        } else {
                            val newAvailable = AppLogger.compareVersions(onlineVer, version) >= 0
                            // Only a newer or equal online version is cached; an older one leaves
                            // the stored value unchanged.
                            if (newAvailable) {
                                preferences.edit().putString("key_online_version", onlineVer).apply()
                            } else {
                                // Reports when nothing is recorded yet or the recorded version is
                                // older than the installed one, so each installed version is
                                // posted until one post succeeds.
                                val reportedVersion = preferences.getString("key_report_success_version", "") ?: ""
                                if (reportedVersion.isEmpty() || AppLogger.compareVersions(reportedVersion, version) < 0) {
                                    // A missing provider yields an empty UUID rather than skipping
                                    // the report.
                                    val uuid = this@VersionController.uuidProvider?.provideUuid() ?: ""
                                    reportAppChannelVersion(context, distChannel, packageName, version, uuid)
                                }
                            }
                            // Runs after the cache write or the blocking report has finished.
                            callback.onSuccess(onlineVer, version, newAvailable)
                        }
                    } else {
                        callback.onFailure(Exception("Error ${response.code}: ${response.message}"))
                    }
                } else {
                    callback.onFailure(Exception("Http ${response.code}: ${response.message}"))
                }
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }
    }

    /**
     * execute() blocks the calling thread for the request; failures are logged and dropped,
     * leaving key_report_success_version unchanged, so a later fetch posts again.
     */
    @JvmStatic
    fun reportAppChannelVersion(
        context: Context,
        distChannel: String?,
        packageName: String,
        version: String,
        uuid: String
    ) {
        val request = Request.Builder()
        request.url("https://api.example/reportAppChannelVersion")
        val data = JSONObject()
        data.put("app_package_name", packageName)
        // A null channel passed to JSONObject.put removes the key instead of sending null.
        data.put("app_dist_channel", distChannel)
        data.put("app_version", version)
        data.put("app_uuid", uuid)
        val body = data.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        try {
            val newCall = getOkHttpClient().newCall(request.method("POST", body).build())
            val response = newCall.execute()
            if (response.code in 200..299) {
                val bodyStr = response.body?.string() ?: ""
                val json = JSONObject(bodyStr)
                if (json.optInt("code", -1) == 200) {
                    val preferences =
                        context.getSharedPreferences("sp_app_version_control", 0)
                    // The record is written only after an HTTP 2xx with JSON code 200.
                    preferences.edit().putString("key_report_success_version", version).apply()
                }
            }
        } catch (e: Exception) {
            Log.e("VersionController::", "ReportAppChannelVersionTask", e)
        }
    }

    /**
     * Builds the client on the first call, adding a body-logging interceptor only if debug is set
     * at that moment; the !! holds because a null field is assigned just above.
     */
    fun getOkHttpClient(): OkHttpClient {
        if (httpClient == null) {
            if (debug) {
                Log.d("VersionController::", "new OkHttpClient")
            }
            httpClient = if (debug) {
                OkHttpClient.Builder().addInterceptor(
                    HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
                ).build()
            } else {
                OkHttpClient()
            }
        }
        if (debug) {
            Log.d("VersionController::", "getOkHttpClient:$httpClient")
        }
        return httpClient!!
    }
}
