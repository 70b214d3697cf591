package com.synerix.android.screen.recorder

import android.app.ActivityManager
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import com.synerix.android.versioncontrol.VersionController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.net.InetSocketAddress
import java.util.Collections

/** The version check, the ad layer on the stand-ins, and the crash handler. */
@RunWith(RobolectricTestRunner::class)
class AppServicesJobTest {

    /**
     * Port 0 lets the system pick a free port; clients read it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun close() = server.stop(0)

    /**
     * A count rather than a yes or no, so one more report shows as exactly one more line.
     */
    private fun logged(text: String) = ShadowLog.getLogs().count { it.msg.contains(text) }

    @Test
    fun versionCheckReportsTheVersionAnAdEndsInNoFillAndACrashIsReported() {
        val app = RuntimeEnvironment.getApplication()
        // a device with 4 GB of memory
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L shl 30 })
        // the version server runs on this machine; the client's own httpClient reaches it
        val requests = Collections.synchronizedList(mutableListOf<Pair<String, JSONObject>>())
        // Every path is answered, and the recorded paths show which calls the client made, and in
        // what order.
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path to JSONObject(exchange.requestBody.reader().readText())
            // Only the version lookup gets data; every other call gets a bare success code.
            val answer = if (exchange.requestURI.path == "/appsOnlineVersions") """{"code":200,"data":{"version":"1.0"}}""" else """{"code":200}"""
            // The length is a byte count; answer.length equals it only because both answers are
            // ASCII.
            exchange.sendResponseHeaders(200, answer.length.toLong())
            exchange.responseBody.use { it.write(answer.toByteArray()) }
        }
        server.start()
        VersionController.httpClient = localClient(server.address.port)
        val main = mainScreen()

        // the online version is older than this one: the app reports its version and keeps it as reported
        val prefs = app.getSharedPreferences("sp_app_version_control", Context.MODE_PRIVATE)
        // The report arrives asynchronously, and the version is stored only after the report call
        // succeeds.
        waitFor { prefs.getString("key_report_success_version", null) != null }
        assertEquals(listOf("/appsOnlineVersions", "/reportAppChannelVersion"), requests.map { it.first })
        assertEquals(app.packageName, requests[0].second.getString("app_package_name"))
        val version = requests[1].second.getString("app_version")
        assertEquals(version, prefs.getString("key_report_success_version", null))

        // the remote config now names a banner for the settings screen: it is loaded, does not fill, and no ad is shown
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("banner_config" to """{"settings":[{"id":"ca-app-pub-0/1","type":"banner_admob"}]}"""))
        main.optionsMenu!!.performIdentifierAction(R.id.action_settings, 0)
        val settings = Host.follow(2) as SettingsActivity
        assertEquals(1, logged("event ad_load_c"))
        assertEquals(1, logged("event ad_load_fail_c"))
        assertEquals(0, settings.setBinding.bannerContainer.childCount)

        // a worker thread fails: the crash handler reports the device with it
        val reports = logged("custom key brand=")
        // join returns only after the thread has ended, so its uncaught-exception handler has
        // already run.
        Thread { throw IllegalStateException("worker failed") }.apply { start(); join() }
        assertEquals(reports + 1, logged("custom key brand="))
    }
}
