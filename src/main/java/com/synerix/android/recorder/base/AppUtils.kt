/*
 * Collects stateless app helpers for sharing file URIs, finding the current process name, checking
 * installed packages, gating ads, and opening links or store listings. They read only their
 * arguments, system services and the shared AppPrefs and AppState values. The store helpers use
 * isPackageInstalled to decide whether to pin an intent to the Play Store app.
 */
package com.synerix.android.recorder.base

import android.app.ActivityManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.webkit.URLUtil
import androidx.core.net.toFile
import appstate.AppState
import com.synerix.android.recorder.base.app.AppPrefs
import com.synerix.android.recorder.base.provider.RFileProvider

object AppUtils {

    fun toShareableUri(context: Context, uri: Uri): Uri {
        val app = context.applicationContext
        val uriString = uri.toString()
        return if (URLUtil.isFileUrl(uriString)) {
            RFileProvider.create(app, app.packageName + ".RFileProvider")
                .getUriForFile(uri.toFile())
        } else uri
    }

    /**
     * Tries three sources in turn and stops at the first non-empty name:
     * Application.getProcessName on API 28 and up, then ActivityThread.currentProcessName by
     * reflection, then the running process whose pid matches this one. It may return null or an
     * empty string when all three fail.
     */
    fun getCurrentProcessName(cxt: Context): String? {
        var processName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else ""
        if (processName.isNullOrEmpty()) {
            processName = kotlin.runCatching {
                Class.forName(
                    "android.app.ActivityThread", false, Application::class.java.classLoader
                ).getDeclaredMethod("currentProcessName").apply { isAccessible = true }
                    .invoke(null) as? String
            }.getOrElse {
                it.printStackTrace()
                null
            }
        }
        if (processName.isNullOrEmpty()) {
            return (cxt.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses?.run {
                val currentPid = Process.myPid()
                this.firstOrNull {
                    it.pid == currentPid
                }?.processName ?: processName
            }
        }
        return processName
    }

    /**
     * getApplicationInfo throws when the package is absent, and runCatching turns that, or any
     * other failure, into false.
     */
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        return runCatching {
            context.packageManager.getApplicationInfo(packageName, 0) != null
        }.getOrDefault(false)
    }

    /**
     * Ads are allowed only when the app was not installed today and the user is not VIP. A
     * vipStatus of null also blocks ads, because only an explicit false passes.
     */
    fun canShowAds(): Boolean {
        return !AppPrefs.isInstalledToday() && AppState.vipStatus.value == false && !AppState.isVip
    }

    fun openUrlPreferPlayStore(context: Context, appTrackUrl: String) {
        kotlin.runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appTrackUrl)).apply {
                // Store URLs are pinned to the Play Store app only when it is installed, and any
                // failure to start is swallowed by runCatching.
                if (appTrackUrl.contains("play.google.com/store/apps") && isPackageInstalled(
                        context, "com.android.vending"
                    )
                ) {
                    setPackage("com.android.vending")
                }
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun openPlayStoreListing(context: Context, packageName: String?) {
        try {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                if (isPackageInstalled(context, "com.android.vending")) {
                    intent.setPackage("com.android.vending")
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }
}
