/*
 * Routes app-wide action events to their handlers: startMonitor subscribes observers to each
 * ActionChannels channel, and each observer turns an event into an activity launch, an editor
 * call, a share, or a face-cam open or close. Most events carry a weak reference to the Context
 * that sent them. When that reference has been cleared, handlers fall back to the application
 * Context passed to startMonitor, except sharing, which drops the event. Launches from a
 * non-Activity Context add FLAG_ACTIVITY_NEW_TASK, as Android requires. The only shared state is
 * the FaceCamManager.instance singleton, which the camera handler creates on first use.
 */
package com.synerix.android.screen.recorder.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.URLUtil
import analytics.EventTracker
import events.ActionChannels
import edit.MediaEditBean
import appaction.ShareEvent
import settings.AppSettings
import appcontext.ApplicationProvider
import app.ui.FaceCamManager
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.base.ShareHelper
import com.synerix.android.recorder.base.app.CAMERA_PAUSE_RESUME_EVENT
import com.synerix.android.recorder.base.app.RecorderBean
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.screen.recorder.ui.main.MainActivity
import com.synerix.android.screen.recorder.ui.settings.FAQActivity
import com.synerix.android.screen.recorder.ui.settings.SettingsActivity
import com.synerix.android.screen.recorder.ui.settings.fb.FBSettingActivity
import androidx.core.net.toFile
import event.EventObserver
import java.lang.ref.WeakReference
import share.ShareParams
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

/**
 * Holds no state of its own; all work happens inside the observers that startMonitor registers.
 */
object GlobalActionMonitor {

    /**
     * Registers observers with observeForever and never removes them here, so each call adds
     * another full set of handlers; appContext is held by every observer for as long as it stays
     * registered.
     */
    @JvmStatic
    fun startMonitor(appContext: Context) {
        ActionChannels.shareChannel.observeForever(EventObserver { event: ShareEvent ->
            val context = event.context.get() ?: return@EventObserver
            val uri = AppUtils.toShareableUri(context, event.uri)
            // The analytics block measures the shared file so its size can be reported in coarse
            // buckets.
            EventTracker.onEvent("dev_share_info") {
                var size = 0L
                val uriString = uri.toString()
                if (URLUtil.isContentUrl(uriString)) {
                    // Content URIs are sized from the provider's _size column; if the cursor is
                    // null or has no rows, size stays 0.
                    context.contentResolver.query(uri, arrayOf("_id", "_size"), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            size = cursor.getLong(cursor.getColumnIndex("_size"))
                        }
                    }
                } else if (URLUtil.isFileUrl(uriString)) {
                    // File URIs are sized from disk, and any other scheme leaves size at 0. With
                    // the bucketing below, 0 bytes reports "10M" and 25 MB reports "30M".
                    size = uri.toFile().length()
                }
                // Size in MB, rounded up to the next multiple of 10
                putString("size", "${size / 1024 / 1024 / 10 * 10 + 10}M")
                putString("content", uri.toString())
            }
            // The broadcast carries the event's action, and the resulting IntentSender is handed
            // to ShareHelper.share.
            val callback = Intent("app_global_share_action")
            callback.putExtra("app_global_share_event", event.action)
            // The fixed request code 102 with FLAG_UPDATE_CURRENT means every share reuses one
            // PendingIntent, with its extra replaced by the latest event's action.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 102,
                callback, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_IMMUTABLE exists from API 23, so it is added only on M and above.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
            val shareParams = ShareParams().also {
                it.uris = arrayListOf(uri)
                it.extra = event.extra
                it.showChooser = true
            }
            // The link put into the share message depends on whether the lite flag is set.
            val api_link = if (AppSettings.isLite) {
                "https://links.example/Best"
            } else {
                "https://links.example/App-Best"
            }
            val msg = context.getString(R.string.share_msg, api_link)
            val share = ShareHelper.share(
                context, shareParams, pendingIntent.intentSender, msg
            )
            // A false result from ShareHelper.share is only logged; the user gets no feedback
            // here.
            if (!share) {
                AppLogger.logError("***") {
                    "分享失败："
                }
            }
        })
        // Play requests open the media editor for a recording, using the sender's Context or the
        // application Context.
        ActionChannels.playChannel.observeForever(EventObserver { (context, item): Pair<WeakReference<Context>, RecorderBean> ->
            val ctx = context.get() ?: appContext
            // This Intent only carries flags and extras into the editor's launch call; it is not
            // started directly here.
            val intent = Intent()
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(
                "edit_media_playing_channel",
                "edit_media_playing_from_glance"
            )
            MediaEditor.getEditor().launch(ctx, MediaEditorWrapper(item, true), intent)
        })
        // Edit requests only ask the editor to prepare the item; nothing is launched in this
        // handler.
        ActionChannels.editChannel.observeForever(EventObserver { (context, item): Pair<WeakReference<Context>, MediaEditBean> ->
            MediaEditor.getEditor().prepare(context.get() ?: appContext, item)
        })
        ActionChannels.closeChannel.observeForever(EventObserver { (context, data): Pair<WeakReference<Context>, Any> ->
            val ctx: Context = context.get() ?: appContext
            val intent = Intent(ctx, MainActivity::class.java)
            // A non-blank String sets an ad placement and forces tab 0, and an Int selects that
            // tab. A blank String or any other type opens MainActivity with no extras.
            when (data) {
                is String -> {
                    if (data.isNotBlank()) {
                        intent.putExtra("ad_placement", data)
                        intent.putExtra("open_tab", 0)
                    }
                }
                is Int -> {
                    intent.putExtra("open_tab", data)
                }
            }
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        })

        // Unlike the other channels, this observer is not wrapped in EventObserver and casts the
        // raw value to a Pair without checking its type.
        ActionChannels.cameraPauseResume.observeForever {
            val event: Pair<CAMERA_PAUSE_RESUME_EVENT, Boolean> = it as Pair<CAMERA_PAUSE_RESUME_EVENT, Boolean>

            when (event.first) {
                CAMERA_PAUSE_RESUME_EVENT.RESUME -> {
                    // Creates the FaceCamManager on first use and stores it in
                    // FaceCamManager.instance, so later events act on the same object.
                    val mInstance = FaceCamManager.instance ?: FaceCamManager(appContext).apply {
                        FaceCamManager.instance = this
                    }
                    val application = ApplicationProvider.getApplication()

                    // The flag test reduces to "second is false, or the SDK is exactly 23": with
                    // true on API 29 the resume is ignored, while false proceeds on any version.
                    // The camera also reopens only from the PAUSE state, so repeated resumes do
                    // nothing.
                    if(
                        ((event.second && Build.VERSION.SDK_INT == 23) || !event.second)
                        && mInstance.cameraState == CAMERA_PAUSE_RESUME_EVENT.PAUSE
                    ) {
                        mInstance.cameraState = CAMERA_PAUSE_RESUME_EVENT.RESUME
                        mInstance.openFaceCam(
                            application
                        )
                    }
                }
                CAMERA_PAUSE_RESUME_EVENT.PAUSE -> {
                    val mInstance2 = FaceCamManager.instance ?: FaceCamManager(appContext).apply {
                        FaceCamManager.instance = this
                    }

                    // Same flag rule as for resume: a true flag acts only on API 23.
                    if(
                        (event.second && Build.VERSION.SDK_INT == 23)
                        || !event.second
                    ) {
                        // Closes only a running window that is not already paused, so duplicate
                        // pause events are ignored.
                        if (
                            mInstance2.window?.isRunning == true
                            && mInstance2.cameraState != CAMERA_PAUSE_RESUME_EVENT.PAUSE
                        ) {
                            mInstance2.cameraState = CAMERA_PAUSE_RESUME_EVENT.PAUSE
                            mInstance2.closeFaceCam()
                        }
                    }
                }
                else -> {}
            }
        }

        ActionChannels.settingsEvent.observeForever(EventObserver { (context, data): Pair<WeakReference<Context>, String> ->
            val ctx: Context = context.get() ?: appContext
            val intent = Intent(ctx, SettingsActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        })

        ActionChannels.fbSettingsEvent.observeForever(EventObserver { (context, data): Pair<WeakReference<Context>, String> ->
            val ctx: Context = context.get() ?: appContext

            // The lite build opens FBSettingActivity by class. Otherwise it starts an implicit
            // intent with a fixed action, limited to this app's package.
            if(AppSettings.isLite) {
                val intent = Intent(ctx, FBSettingActivity::class.java)
                if (ctx !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                ctx.startActivity(intent)
            }
            else{
                // runCatching discards any failure, such as no activity matching the action, and
                // in that case the event does nothing.
                runCatching {
                    val intent = Intent().apply {
                        action = "com.synerix.android.ProFBSettingActivity"
                        `package` = ctx.packageName
                    }
                    if (ctx !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(intent)
                }
            }
        })

        // Opens FAQActivity from the sender's Context, or from the application Context if that
        // reference has been cleared.
        ActionChannels.faqEvent.observeForever(EventObserver { (context, data): Pair<WeakReference<Context>, String> ->
            val ctx: Context = context.get() ?: appContext
            val intent = Intent(ctx, FAQActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        })
    }
}
