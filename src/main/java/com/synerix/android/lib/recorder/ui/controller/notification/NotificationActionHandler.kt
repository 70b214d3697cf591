/*
 * Handles the actions fired from screenshot and recording notifications. It reads the media URI,
 * file name, orientation and notification id from the intent extras, then picks a branch by the
 * action string. Depending on the branch, it cancels the notification, deletes the media or marks
 * it viewed, opens the image editor, or sets a value on one of the shared ActionChannels. The two
 * delete branches fold the URI into a pending channel event when there is one, so several
 * deletions collect into one list.
 */
package com.synerix.android.lib.recorder.ui.controller.notification

import events.ActionChannels
import events.ImageActionEvent
import edit.MediaEditBean
import events.VideoActionEvent
import analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import com.synerix.android.lib.recorder.ui.controller.notification.ui.SimpleImageEditActivity
import com.synerix.android.lib.recorder.ui.glance.GlanceStateHolder
import com.synerix.android.lib.recorder.util.getNotificationManager
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.ImageAction
import com.synerix.android.recorder.base.app.RecorderBean
import com.synerix.android.recorder.base.app.VideoAction
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.storage.media.MediaType
import event.EventWrapper2
import java.lang.ref.WeakReference

object NotificationActionHandler : NotificationIntentHandler {

    @JvmStatic
    fun cancelNotification(context: Context, id: Int) {
        // runCatching absorbs any exception from the notification manager, so a failed cancel
        // never stops the delete, open or edit work that follows it.
        runCatching { getNotificationManager(context).cancel(id) }
    }

    override fun handleIntent(context: Context, intent: Intent) {
        // Both the URI and the file name are required. If either extra is missing, the whole
        // intent is ignored, including for actions that never read the file name.
        val uri = intent.getParcelableExtra<Uri>("media_uri") ?: return
        val filename = intent.getStringExtra("file_name") ?: return
        // Portrait is the fallback orientation, and the value is read only by the OPEN_VIDEO
        // branch when it builds its RecorderBean.
        val orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT)
        // A missing id falls back to 0, and that 0 is what gets passed to cancel.
        val id = intent.getIntExtra("notification_id", 0)
        when (intent.getStringExtra("notification_action")) {
            "com.synerix.android.screenrecord.action.DELETE_SCREENSHOT" -> {
                cancelNotification(context, id)
                MediaOperateImpl.deleteMediaTemporarily(
                    context.applicationContext,
                    uri,
                    MediaType.IMAGE
                )
                // LatestDataMgr is keyed by the URI's string form, the same key the video branches
                // pass to markViewed.
                LatestDataMgr.delete(uri.toString())
                val channel = ActionChannels.imageChannel
                if (channel != null) {
                    val event = channel.value
                    // Join a pending add/delete event, otherwise start a new delete event
                    when (event?.action) {
                        // With no pending event, or an Unset one, a fresh Delete event starts with
                        // this URI as its only entry.
                        null, ImageAction.Unset -> {
                            channel.setValue(
                                ImageActionEvent(ImageAction.Delete, arrayListOf(uri))
                            )
                        }

                        // The URI is appended to the existing event's list in place and no new
                        // value is set, even if the list already holds it.
                        ImageAction.Add, ImageAction.Delete -> {
                            event.uris.add(uri)
                        }

                        else -> {}
                    }
                }
            }

            "com.synerix.android.screenrecord.action.OPEN_SCREENSHOT" -> {
                cancelNotification(context, id)
                // This local intent shadows the incoming one and carries only the URI and file
                // name to the editor.
                val intent = Intent(context, SimpleImageEditActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("media_uri", uri)
                    putExtra("file_name", filename)
                }
                context.startActivity(intent)
            }

            "com.synerix.android.screenrecord.action.OPEN_VIDEO" -> {
                cancelNotification(context, id)
                // The ?. skips the update when visibilityLive is null.
                GlanceStateHolder.visibilityLive?.value = true
                LatestDataMgr.markViewed(uri.toString())
                val bean = RecorderBean(uri, orientation, filename, null)
                with(ActionChannels) {
                    playChannel.setValue(createEvent(context, bean))
                }
            }

            "com.synerix.android.screenrecord.action.DELETE_VIDEO" -> {
                cancelNotification(context, id)
                GlanceStateHolder.visibilityLive?.value = true
                // The analytics event is logged before the video is moved out by
                // deleteVideosTemporarily.
                EventTracker.logEvent(
                    "r_5_1_1home_video_delete_del",
                    MediaFileNotificationHandlerDeleteVideoClosure
                )
                MediaOperateImpl.deleteVideosTemporarily(
                    context.applicationContext,
                    listOf(uri)
                )
                LatestDataMgr.markViewed(uri.toString())
                val channel = ActionChannels.videoChannel
                if (channel != null) {
                    val event = channel.value
                    // Join a pending add/trash event, otherwise start a new trash event
                    when (event?.action) {
                        null, VideoAction.Unset -> {
                            channel.setValue(
                                VideoActionEvent(VideoAction.Trash, arrayListOf(uri))
                            )
                        }

                        // Here the URI is appended only when it is not already listed, so a second
                        // tap on the same notification adds nothing.
                        VideoAction.Add, VideoAction.Trash -> {
                            event.uris.let {
                                if (!it.contains(uri)) {
                                    it.add(uri)
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }

            "com.synerix.android.screenrecord.action.EDIT_VIDEO" -> {
                // The status bar is collapsed before the notification is cancelled and the edit
                // event is posted.
                RecordNotificationHandler.collapseStatusBar(context)
                cancelNotification(context, id)
                GlanceStateHolder.visibilityLive?.value = true
                LatestDataMgr.markViewed(uri.toString())
                val bean = MediaEditBean(uri, null, false)
                ActionChannels.run {
                    // The context is wrapped in a WeakReference, so the posted event does not hold
                    // a strong reference to it.
                    editChannel.setValue(EventWrapper2(Pair(WeakReference(context), bean)))
                }
            }

            "com.synerix.android.screenrecord.action.SHARE_VIDEO" -> {
                // Neither share branch cancels the notification, so it remains after sharing.
                RecordNotificationHandler.collapseStatusBar(context)
                with(ActionChannels) {
                    shareChannel.setValue(
                        shareEvent(context, uri, "video/*", "r_6_0video_notification_share")
                    )
                }
            }

            "com.synerix.android.screenrecord.action.SHARE_IMAGE" -> {
                // This mirrors the video share branch, using an image MIME type and its own
                // analytics key.
                RecordNotificationHandler.collapseStatusBar(context)
                with(ActionChannels) {
                    shareChannel.setValue(
                        shareEvent(context, uri, "image/*", "r_6_0image_notification_share")
                    )
                }
            }
        }
    }
}
