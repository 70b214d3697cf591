/*
 * Runs when the user accepts the avoid-abnormal-stop dialog. It logs an analytics event, then on
 * Android M and later opens a battery-optimization screen chosen by the app's current exemption
 * state. The dialog is always dismissed, even below M, where nothing is launched. Both launches go
 * through MainActivity.startActivityForResult with request code 121, so the result comes back to
 * the activity under that single code whichever branch ran.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.screen.recorder.util.PermissionConstants
import analytics.EventTracker

/**
 * 忽略电池优化OK 点击实现
 */
class BatteryOptimizationClickListener(
    val activity: MainActivity,
    val dialog: AlertDialog
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val context = activity
        EventTracker.logEvent("r_5_4_1home_avoidabnormalstop_allow")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent()
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val hasIgnored = powerManager.isIgnoringBatteryOptimizations(context.packageName)
            // Not yet exempt: asks the system for an exemption for this package through a package:
            // URI, for example package:<this app's package name>.
            if (!hasIgnored) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:" + context.packageName)
                // Checking resolveActivity first means a device without this settings screen only
                // gets a debug log, not an ActivityNotFoundException.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivityForResult(intent, 121)
                } else {
                    AppLogger.logDebug(
                        PermissionConstants.TAG,
                        "gotoBatteryOptimizedSettingsScreen can't resolve such activity"
                    )
                }
            } else {
                // Already exempt: opens the general list of optimization settings instead of
                // asking again.
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivityForResult(intent, 121)
                } else {
                    AppLogger.logDebug(
                        PermissionConstants.TAG,
                        "gotoBatteryOptimizedSettingsScreen can't resolve such activity"
                    )
                }
            }
        }
        // Runs after any launch attempt, so the dialog closes whether or not a screen was opened.
        dialog.dismiss()
    }
}
