/*
 * Posts a high-priority notification for a newly saved video or screenshot, written as a suspend
 * block that takes a coroutine scope and returns a Result. On Android O and later it first creates
 * the "atlas_media_added" channel if it is missing. It then builds pending intents for share,
 * delete and open, plus edit for videos only. Each of these comes from gateIntent, so they all
 * target NotificationGateActivity with the same URI, file name, orientation and notification id
 * extras and differ only in the notification_action extra. The shared bitmap is read while the
 * builder is set up, and posting is wrapped so that a failing notify comes back as a failure
 * rather than a throw.
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.synerix.android.common.lib.util.osSdkVersion
import com.synerix.android.lib.recorder.ui.controller.notification.ui.NotificationGateActivity
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.recorder.base.PendingIntentHelper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Callers invoke an instance like a suspend lambda. Every input is fixed at construction except
 * the bitmap, whose current value is taken when the notification is built.
 */
internal class NotifyControllerSendNotification4MediaFileClosure1x2(
    private val context: Context,
    private val isVideo: Boolean,
    private val fileName: String,
    private val bitmap: AtomicReference<Bitmap?>,
    private val uri: Uri,
    private val orientation: Int,
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        // Channels exist only from API 26. On older versions NotificationCompat ignores the
        // channel id, and setPriority below decides how prominently the notification appears.
        if (osSdkVersion.value >= Build.VERSION_CODES.O) {
            val channelId = "atlas_media_added"
            // The channel is created only once. Android does not let an app change the importance
            // of an existing channel, so later edits to this block only reach devices where the
            // channel does not yet exist.
            if (getNotificationManager(context).getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId,
                    context.getString(R.string.vidma_notification_title_file),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = context.getString(R.string.vidma_notification_description_file)
                channel.enableVibration(false)
                channel.enableLights(false)
                channel.setShowBadge(true)
                getNotificationManager(context).createNotificationChannel(channel)
            }
        }
        // Each media type has its own id. A new video replaces the previous video notification but
        // leaves a screenshot notification in place, and the reverse holds too.
        val notifyId = if (isVideo) {
            102
        } else {
            101
        }
        // Share and delete are built once here because both branches below attach them.
        val shareIntent = PendingIntentHelper.getActivityPendingIntent(
            context, gateIntent(
                if (isVideo) {
                    "com.synerix.android.screenrecord.action.SHARE_VIDEO"
                } else {
                    "com.synerix.android.screenrecord.action.SHARE_IMAGE"
                }, notifyId
            )
        )
        val deleteIntent = PendingIntentHelper.getActivityPendingIntent(
            context, gateIntent(
                if (isVideo) {
                    "com.synerix.android.screenrecord.action.DELETE_VIDEO"
                } else {
                    "com.synerix.android.screenrecord.action.DELETE_SCREENSHOT"
                }, notifyId
            )
        )
        val title = if (isVideo) {
            context.getString(R.string.vidma_screen_recording_captured)
        } else {
            context.getString(R.string.vidma_screenshot_captured)
        }
        // For example, "clip" becomes "clip.mp4", while "Clip.MP4" is kept as it is. Screenshot
        // names are never changed.
        val tipFileName = if (isVideo) {
            if (fileName.endsWith(".mp4", ignoreCase = true)) {
                fileName
            } else {
                "${fileName}.mp4"
            }
        } else {
            fileName
        }
        // This literal must match channelId above, or on O and later the notification is posted to
        // a channel that was never created.
        val notification =
            NotificationCompat.Builder(context, "atlas_media_added").apply {
                setColor(ContextCompat.getColor(context, R.color.themeColor))
                setSmallIcon(R.drawable.ic_notification_icon)
                // The reference is read at this point. A bitmap stored into it later does not
                // update this notification.
                setLargeIcon(bitmap.get())
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setCategory(NotificationCompat.CATEGORY_ALARM)
                setContentTitle(title)
                setContentText(context.getString(R.string.vidma_click_to_open, tipFileName))
                setSilent(true)
                setStyle(NotificationCompat.BigPictureStyle().run {
                    bigPicture(bitmap.get())
                    // The cast picks the Bitmap overload. Passing null hides the large icon while
                    // the notification is expanded, so the image is not shown twice.
                    bigLargeIcon(null as Bitmap?)
                    this
                })
                // Videos get Share, Edit and Delete; screenshots get Share and Delete. An icon of
                // 0 means the action has no icon.
                if (isVideo) {
                    val editIntent = PendingIntentHelper.getActivityPendingIntent(
                        context,
                        gateIntent(
                            "com.synerix.android.screenrecord.action.EDIT_VIDEO",
                            notifyId
                        )
                    )
                    // playback
                    setContentIntent(
                        PendingIntentHelper.getActivityPendingIntent(
                            context,
                            gateIntent(
                                "com.synerix.android.screenrecord.action.OPEN_VIDEO",
                                notifyId
                            )
                        )
                    )
                    addAction(
                        0,
                        context.getString(R.string.share),
                        shareIntent
                    )
                    addAction(
                        0,
                        context.getString(R.string.edit),
                        editIntent
                    )
                    addAction(
                        0,
                        context.getString(R.string.delete),
                        deleteIntent
                    )
                } else {
                    // screen shot
                    this.setContentIntent(
                        PendingIntentHelper.getActivityPendingIntent(
                            context,
                            gateIntent(
                                "com.synerix.android.screenrecord.action.OPEN_SCREENSHOT",
                                notifyId
                            )
                        )
                    )
                    addAction(
                        0,
                        context.getString(R.string.share),
                        shareIntent
                    )
                    addAction(
                        0,
                        context.getString(R.string.delete),
                        deleteIntent
                    )
                }
            }
        // Any exception from notify or build is captured in the Result and is not thrown to the
        // caller.
        return kotlin.runCatching {
            getNotificationManager(context).notify(notifyId, notification.build())
        }
    }

    /** Intent routed through [NotificationGateActivity] carrying the media file and the requested action. */
    private fun gateIntent(action: String, notifyId: Int): Intent =
        Intent(context, NotificationGateActivity::class.java).apply {
            // Every gate intent carries this same action, so the request can be told apart only by
            // the notification_action extra.
            setAction("media_file_notification")
            putExtra("notification_action", action)
            putExtra("media_uri", uri)
            putExtra("file_name", fileName)
            putExtra("orientation", orientation)
            putExtra("notification_id", notifyId)
        }
}
