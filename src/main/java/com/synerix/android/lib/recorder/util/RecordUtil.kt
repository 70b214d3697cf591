/*
 * Top-level helpers compiled under the JVM class name RecordUtilKt. They cover system service
 * lookups, screen metrics kept in one private DisplayMetrics cache, the record size calculation,
 * microphone AudioRecord creation, chronometer syncing and settings-screen intents. getScreenWidth
 * and getScreenHeight refresh the cache only when it is empty or disagrees with the current
 * orientation, while getDisplaySize always refreshes it first. toStateCode produces the 0 to 3
 * codes that updateChronometerState consumes.
 */
@file:JvmName("RecordUtilKt")

package com.synerix.android.lib.recorder.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.recorder.ScreenRecorder
import app.recorder.state.RecorderSettings
import appstate.AppState
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.grant.GrantOverlayPermissionActivity
import com.synerix.android.recorder.base.config.VideoOrientation
import com.synerix.android.recorder.base.showFloatWindowPermissionDialog
import com.synerix.android.recorder.base.widget.Chronometer
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * A shared mutable cache of the real display size, including system bars; a width of 0 means it
 * has never been filled.
 */
private val realMetrics = DisplayMetrics()

fun getWindowManager(context: Context): WindowManager {
    return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}

fun getNotificationManager(context: Context): NotificationManager {
    return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

fun getVibrator(context: Context): Vibrator {
    return context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
}

fun getOrientation(context: Context): Int {
    return context.resources.configuration.orientation
}

fun getStatusBarHeight(context: Context): Int {
    // getIdentifier returns 0 when the resource is missing, and 0 is then returned as the height.
    val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
}

fun updateRealMetrics(context: Context) {
    getWindowManager(context).defaultDisplay.getRealMetrics(realMetrics)
}

private fun ensureRealMetrics(context: Context) {
    val landscape = getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
    // Example: the cache holds 1080x2400 and the device turns to landscape; width greater than
    // height is false but landscape is true, so the cache is refreshed.
    if (realMetrics.widthPixels == 0 || (realMetrics.widthPixels > realMetrics.heightPixels) != landscape) {
        updateRealMetrics(context)
    }
}

fun getScreenWidth(context: Context): Int {
    ensureRealMetrics(context)
    return realMetrics.widthPixels
}

fun getScreenHeight(context: Context): Int {
    ensureRealMetrics(context)
    return realMetrics.heightPixels
}

fun getDisplaySize(context: Context, settings: RecorderSettings): Pair<Int, Int> {
    updateRealMetrics(context)
    val width = realMetrics.widthPixels
    val height = realMetrics.heightPixels
    // Example: real metrics of 2400x1080 give (1080, 2400) for Portrait and (2400, 1080) for
    // Landscape, while Auto keeps the display's own order.
    return when (settings.getOrientation(context)) {
        VideoOrientation.Portrait -> Pair(minOf(width, height), maxOf(width, height))
        VideoOrientation.Landscape -> Pair(maxOf(width, height), minOf(width, height))
        VideoOrientation.Auto -> Pair(width, height)
    }
}

fun getRecordSize(context: Context, settings: RecorderSettings): Pair<Int, Int> {
    val (width, height) = getDisplaySize(context, settings)
    val shortEdge = minOf(width, height)
    // The target is capped at the short edge, so the recording is never larger than the screen.
    val target = minOf(settings.getResolution(context).resolution, shortEdge)
    // Multiplication is done in Long so the product can't overflow Int, and /2*2 rounds down to an
    // even number. Example: 1080x2400 at 720 gives 2400*720/1080 = 1600.
    val longEdge = maxOf(width, height).toLong() * target / shortEdge / 2 * 2
    // A taller-than-wide size returns (target, long) for portrait; square or wide sizes return
    // (long, target).
    return if (width < height) Pair(target, longEdge.toInt()) else Pair(longEdge.toInt(), target)
}

@SuppressLint("MissingPermission")
fun createPerfectAudio(): AudioRecord {
    // 44.1 kHz mono 16-bit PCM from the microphone, with the minimum buffer the platform reports
    // for that format.
    val sampleRate = 44100
    val channelConfig = AudioFormat.CHANNEL_IN_MONO
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    return AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize)
}

fun dp2px(dp: Float): Int {
    // Adding 0.5 rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5,
    // which becomes 28.
    return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun getSimpleClassName(obj: Any?): String {
    return obj?.javaClass?.simpleName ?: "null"
}

fun toStateCode(state: RecordState?): Int {
    // Recording and Resume share code 2; null and any other state map to 0.
    return when (state) {
        RecordState.Start -> 1
        RecordState.Recording, RecordState.Resume -> 2
        RecordState.Pause -> 3
        else -> 0
    }
}

fun updateChronometerState(view: Chronometer, state: Int) {
    // Code 1 starts from zero, 2 runs on from the recorded duration, 3 shows the recorded duration
    // frozen, and anything else stops and resets to zero.
    when (state) {
        1 -> {
            view.base = SystemClock.elapsedRealtime()
            view.start()
        }
        2 -> {
            view.base = SystemClock.elapsedRealtime() - ScreenRecorder.getRecordingDuration()
            view.start()
        }
        3 -> {
            view.base = SystemClock.elapsedRealtime() - ScreenRecorder.getRecordingDuration()
            view.stop()
        }
        else -> {
            view.stop()
            view.base = SystemClock.elapsedRealtime()
        }
    }
}

fun openOverlayPermissionSettings(fromBackground: Boolean, activity: Activity) {
    val intent = Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + activity.packageName)
    )
    // NEW_TASK is added when called from the background.
    if (fromBackground) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        activity.startActivity(intent)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        runCatching {
            activity.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.packageName)
                )
            )
        }
    }
}

/**
 * Does the same as openOverlayPermissionSettings with the same arguments.
 */
fun handleOverlayPermissionGranted(fromBackground: Boolean, activity: Activity) {
    openOverlayPermissionSettings(fromBackground, activity)
}

/**
 * Hands off to GrantOverlayPermissionActivity, passing fromBackground as start_in_background.
 */
fun requestRecordPermission(fromBackground: Boolean, activity: Activity) {
    activity.startActivity(Intent(activity, GrantOverlayPermissionActivity::class.java).apply {
        putExtra("start_in_background", fromBackground)
    })
}

fun openNotificationSettings(activity: Activity) {
    // API 26 and up opens the app's notification page; older versions open the app details screen.
    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    } else {
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity.packageName)
        )
    }
    try {
        activity.startActivity(intent)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun permissionInspect(activity: FragmentActivity, doPermission: () -> Unit) {
    // Shows the float-window permission dialog, which is given doPermission.
    showFloatWindowPermissionDialog(activity, doPermission)
}

fun showIapGuide(activity: Activity) {
    // VIP users are never shown the guide.
    if (AppState.isVip) {
        return
    }
    runCatching {
        // The implicit intent is limited to this app's own package, and a missing handler is
        // swallowed.
        activity.startActivity(Intent("com.synerix.android.IapGuidePopup").setPackage(activity.packageName))
    }
}
