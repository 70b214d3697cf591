/*
 * Builds and posts the recorder's ongoing control notification, and hands a loaded media thumbnail
 * on for a media-file notification. buildControlNotification makes sure the channel exists, then
 * fills one of two custom layouts according to the RecordState. Each button is wired through
 * setActionClickIntent to a PendingIntent that opens NotificationGateActivity with the button's
 * action string. updateNotification posts the control notification under id 100 only while
 * RecorderImpl is connected. sendNotification4MediaFile loads a thumbnail with Glide on an IO
 * coroutine and passes the bitmap to a closure run on the main thread.
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.synerix.android.common.lib.util.osSdkVersion
import com.synerix.android.lib.recorder.contract.RecordState
import com.synerix.android.lib.recorder.ui.controller.notification.ui.NotificationGateActivity
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.lib.recorder.impl.RecorderImpl
import app.recorder.ScreenRecorder
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import memory.MemoryMonitor
import track.AppScope
import java.util.concurrent.atomic.AtomicReference
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

@SuppressLint("StaticFieldLeak")
object NotifyController {

    /**
     * Tag used by the debug logging in buildControlNotification.
     */
    val logTag = "RECORD_${NotifyController::class.java.simpleName}"

    /**
     * Each action string travels as the notification_action extra to NotificationGateActivity.
     * They are private, so only the buttons wired in this object send them.
     */
    private val ACTION_START = "com.synerix.android.screenrecord.action.START"

    private val ACTION_STOP = "com.synerix.android.screenrecord.action.STOP"

    private val ACTION_PAUSE = "com.synerix.android.screenrecord.action.PAUSE"

    private val ACTION_RESUME = "com.synerix.android.screenrecord.action.RESUME"

    private val ACTION_GOTO_HOME = "com.synerix.android.screenrecord.action.GOTO_HOME"

    private val ACTION_EXIT = "com.synerix.android.screenrecord.action.EXIT"

    private val ACTION_TAKE_SNAPSHOT = "com.synerix.android.screenrecord.action.TAKE_SNAPSHOT"

    fun setActionClickIntent(
        views: RemoteViews,
        context: Context,
        requestCode: Int,
        action: String
    ) {
        // requestCode serves as both the RemoteViews button id and the PendingIntent request code.
        // The Intents differ only in their extra, and extras are ignored when Android matches
        // PendingIntents. Distinct codes therefore keep each button's PendingIntent separate; with
        // one shared code, FLAG_UPDATE_CURRENT would overwrite the extra and every button would
        // send the last action.
        views.setOnClickPendingIntent(
            requestCode, PendingIntent.getActivity(
                context,
                requestCode,
                Intent(context, NotificationGateActivity::class.java).setAction("record_notification")
                    .putExtra("notification_action", action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_IMMUTABLE exists from API 23, and API 31 and up require every
                    // PendingIntent to declare its mutability.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        )
    }

    /**
     * Returns null for any RecordState other than the five handled below, so callers must cope
     * with no notification.
     */
    fun buildControlNotification(context: Context, state: RecordState): Notification? {
        val tag = logTag
        if (AppLogger.isLoggable(3)) {
            val msg = "NotifyController.buildControlNotification: $state"
            Log.d(tag, msg)
            if (AppLogger.debugEnabled) {
                L.log(tag, msg)
            }
        }
        // Notification channels exist only from API 26. The channel is created once, and later
        // calls find it and skip this block.
        if (osSdkVersion.value as Int >= 26 && getNotificationManager(context).getNotificationChannel(
                "atlas_screen_record"
            ) == null
        ) {
            val notificationManager = getNotificationManager(context)
            // Importance 2 is NotificationManager.IMPORTANCE_LOW, so the channel posts without
            // sound; vibration, lights and badges are also turned off.
            NotificationChannel(
                "atlas_screen_record",
                context.getString(R.string.app_label),
                2
            ).apply {
                description = context.getString(R.string.app_label)
                enableVibration(false)
                enableLights(false)
                setShowBadge(false)
            }.let {
                notificationManager.createNotificationChannel(it)
            }
        }
        // Uses the same channel id as above. NotificationCompat ignores the id below API 26.
        val builder = NotificationCompat.Builder(
            context,
            "atlas_screen_record"
        ).apply {
            setSmallIcon(R.drawable.ic_notification_icon)
            setPriority(-1)
            setCategory("service")

            // The decorated style keeps the system header and icon around the custom layouts.
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
        }
        val name = context.packageName
        return when (state) {
            // Pause and Recording share one layout with the same four buttons. Only the visibility
            // of pause and resume differs.
            RecordState.Pause, RecordState.Recording -> {
                builder.setCustomContentView(RemoteViews(name, R.layout.custom_record_notification).apply {
                    setActionClickIntent(this, context, R.id.notification_stop, ACTION_STOP)
                    setActionClickIntent(this, context, R.id.notification_pause, ACTION_PAUSE)
                    setActionClickIntent(
                        this,
                        context,
                        R.id.notification_resume,
                        ACTION_RESUME
                    )
                    setActionClickIntent(
                        this,
                        context,
                        R.id.notification_screenshot,
                        ACTION_TAKE_SNAPSHOT
                    )
                    // Recording shows pause and hides resume, so the user can pause. Pause shows
                    // resume and hides pause, so the user can resume.
                    if (state == RecordState.Recording) {
                        setViewVisibility(R.id.notification_resume, View.GONE)
                        setViewVisibility(R.id.notification_pause, View.VISIBLE)
                    } else {
                        setViewVisibility(R.id.notification_pause, View.GONE)
                        setViewVisibility(R.id.notification_resume, View.VISIBLE)
                    }
                })
                // The expanded view is a separate RemoteViews object, so it needs its own click
                // intents and visibility. Without them, expanding the notification would show
                // buttons that do nothing or the wrong pause/resume button. Reusing the same view
                // ids yields the same request codes, and so the same PendingIntents.
                builder.setCustomBigContentView(RemoteViews(name, R.layout.custom_record_notification).apply {
                    setActionClickIntent(this, context, R.id.notification_stop, ACTION_STOP)
                    setActionClickIntent(this, context, R.id.notification_pause, ACTION_PAUSE)
                    setActionClickIntent(
                        this,
                        context,
                        R.id.notification_resume,
                        ACTION_RESUME
                    )
                    setActionClickIntent(
                        this, context, R.id.notification_screenshot,
                        ACTION_TAKE_SNAPSHOT
                    )
                    if (state == RecordState.Recording) {
                        setViewVisibility(R.id.notification_resume, View.GONE)
                        setViewVisibility(R.id.notification_pause, View.VISIBLE)
                    } else {
                        setViewVisibility(R.id.notification_pause, View.GONE)
                        setViewVisibility(R.id.notification_resume, View.VISIBLE)
                    }
                })
                builder.build()
            }
            // End, Error and Idle offer home, exit, start and snapshot buttons. The collapsed view
            // uses the small idle layout and the expanded view the full one.
            RecordState.End, RecordState.Error, RecordState.Idle -> {
                builder.setCustomContentView(RemoteViews(name, R.layout.custom_idle_notification_small).apply {
                    setActionClickIntent(this, context, R.id.notification_home, ACTION_GOTO_HOME)
                    setActionClickIntent(this, context, R.id.notification_exit, ACTION_EXIT)
                    setActionClickIntent(this, context, R.id.notification_start, ACTION_START)
                    setActionClickIntent(
                        this, context, R.id.notification_snapshot,
                        ACTION_TAKE_SNAPSHOT
                    )
                })
                builder.setCustomBigContentView(RemoteViews(name, R.layout.custom_idle_notification).apply {
                    setActionClickIntent(this, context, R.id.notification_home, ACTION_GOTO_HOME)
                    setActionClickIntent(this, context, R.id.notification_exit, ACTION_EXIT)
                    setActionClickIntent(this, context, R.id.notification_start, ACTION_START)
                    setActionClickIntent(
                        this, context, R.id.notification_snapshot,
                        ACTION_TAKE_SNAPSHOT
                    )
                })
                builder.build()
            }
            else -> null
        }
    }

    /**
     * Posting under a fixed id replaces the previous control notification in place. Nothing is
     * posted when the recorder is not connected or when buildControlNotification returns null.
     */
    fun updateNotification(context: Context) {
        if (RecorderImpl.connected) {
            buildControlNotification(context, ScreenRecorder.recordState)?.let {
                getNotificationManager(context).notify(100, it)
            }
        }
    }

    /**
     * runCatching swallows any exception thrown by cancel.
     */
    fun cancelNotification(context: Context) {
        runCatching {
            getNotificationManager(context).cancel(102)
        }
    }

    @SuppressLint("NewApi", "LaunchActivityFromNotification")
    fun sendNotification4MediaFile(
        context: Context,
        uri: Uri,
        orientation: Int,
        fileName: String?,
        isVideo: Boolean
    ) {
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held. Work
        // proceeds only with the permission granted and a non-blank fileName.
        if (!(ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0 || fileName.isNullOrBlank())) {
            // The media notification is only posted on these manufacturers
            if (Build.MANUFACTURER?.lowercase() == "xiaomi" || Build.MANUFACTURER?.lowercase() == "samsung" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || (Build.MANUFACTURER?.lowercase() == "google" || Build.MANUFACTURER?.lowercase() == "motorola") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // && binds tighter than ||, so the API 26 check applies only to samsung, google
                // and motorola, while xiaomi passes on any version. The work runs on
                // Dispatchers.IO because target.get() blocks until Glide finishes loading.
                AppScope.get().launch(Dispatchers.IO) {
                    // Loads the thumbnail first; the notification is shown only when it is available
                    val target = if (isVideo) {
                        // For videos, centerCrop is set as the default options on the
                        // RequestManager before loading; images skip it.
                        // MemoryMonitor.requestOptions() is applied to the request in both cases.
                        RequestOptions().centerCrop().let {
                            val requestManager = Glide.with(context.applicationContext)
                            requestManager.applyDefaultRequestOptions(it)
                            requestManager.asBitmap().load(uri).apply(MemoryMonitor.requestOptions()).submit()
                        }
                    } else {
                        Glide.with(context.applicationContext).asBitmap().load(uri).apply(MemoryMonitor.requestOptions())
                            .submit()
                    }
                    // The bitmap is held in an AtomicReference, which is passed to the closure
                    // below.
                    val ref = AtomicReference<Bitmap?>()
                    // A failed or interrupted load throws from get(). runCatching swallows it and
                    // leaves ref holding null.
                    runCatching {
                        ref.set(target.get())
                    }
                    // Without a bitmap nothing more happens for this file.
                    if (ref.get() != null) {

                        // Dispatchers.Main.immediate runs the closure on the main thread, skipping
                        // a redispatch when already there. The closure receives every input of
                        // this call together with the loaded bitmap.
                        withContext(
                            Dispatchers.Main.immediate,
                            NotifyControllerSendNotification4MediaFileClosure1x2(
                                context,
                                isVideo,
                                fileName,
                                ref,
                                uri,
                                orientation
                            )
                        )
                    }
                }
            }
        }
    }

}
