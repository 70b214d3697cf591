/*
 * Holds the save screen's state: LiveData observed by the layout, the dot counter and timer driven
 * by SaveTickTask, and the apps that can receive a share. While exporting, the status reads
 * exporting or compressing. onFinish stores the result, switches the tint to the theme color and
 * sets the finished status. On success it also parses the output Uri and hides loading.
 * onActionClick then opens the output according to saveType, and shareResult sends it to an app
 * listed by initShareApps, which must have run first for any app to match.
 */
package com.synerix.android.lib.media.editor.save

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.AppInfoUtils
import app.media.ShareIntents
import appinfo.AppInfo
import settings.AppSettings
import events.ActionChannels
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.bean.MediaEditorWrapper
import com.synerix.android.recorder.base.AppUtils
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.app.RecorderBean
import event.EventWrapper2
import analytics.EventTracker
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveViewModel : ViewModel() {
    val exportResult = MutableLiveData<ExportResult?>()

    val navigateEvent = MutableLiveData<EventWrapper2<Boolean>>()

    val isExporting = MutableLiveData(false)

    val showBanner = MutableLiveData(true)

    val showLoading = MutableLiveData(true)

    val dotsText = MutableLiveData(".")

    val tintColor = MutableLiveData(Color.WHITE)

    val hintText = MutableLiveData("")

    val statusText = MutableLiveData("")

    val flagM = MutableLiveData(false)

    val flagN = MutableLiveData(false)

    val flagO = MutableLiveData(false)

    val flagP = MutableLiveData(false)

    val flagQ = MutableLiveData(false)

    /**
     * SaveTickTask reads dotFrames at tickIndex % 3 and then increments this, so the frames go
     * ".", "..", "..." and repeat.
     */
    var tickIndex = 0

    /**
     * Cancelled and set back to null by SaveFinishRunnable when the export ends.
     */
    var tickTimer: Timer? = null

    /**
     * Compared against the type strings in updateStatusText and onActionClick; a value matching
     * none of the onActionClick cases makes a tap do nothing.
     */
    var saveType = "type_video_edit"

    val dotFrames: List<String> = listOf(".", "..", "...")
    /**
     * Set only by a successful onFinish; onActionClick reads it as the file to open.
     */
    var outputUri: Uri? = null
    /**
     * Used both as the type in the initShareApps query and on the share intent, so it decides
     * which apps are listed.
     */
    var mimeType: String = "video/*"
    /**
     * Filled on the main thread by initShareApps and searched by shareResult; entries are only
     * appended.
     */
    val shareApps = ArrayList<AppInfo>()

    val showWhatsapp = MutableLiveData(false)

    val showInstagram = MutableLiveData(false)

    val showTwitter = MutableLiveData(false)

    val showYoutube = MutableLiveData(false)

    init {
        // Created but never stored.
        MutableLiveData<Any>()
    }

    /**
     * false picks gray and true the theme color; onFinish sets it to true so the tint changes once
     * the export ends.
     */
    val useThemeColor = AtomicBoolean(false)
    fun updateTintColor(context: Context) {
        val colorId = if (useThemeColor.get()) {
            R.color.themeColor
        } else {
            R.color.gray
        }
        tintColor.postValue(context.resources.getColor(colorId))
    }

    /**
     * finished picks between finished and in-progress strings, saveType picks compress or save
     * wording, and success matters only once finished. For example, finished=true and
     * success=false with type_video_compress gives result_compress_finish_fail. With
     * finished=false and any other type, the result is result_save_exporting. The same text goes
     * to both statusText and hintText.
     */
    fun updateStatusText(context: Context, finished: Boolean, success: Boolean) {
        val statusRes = if (finished) {
            if (saveType == "type_video_compress") {
                if (success) {
                    R.string.result_compress_finish_success
                } else {
                    R.string.result_compress_finish_fail
                }
            } else {
                if (success) {
                    R.string.result_save_finish_success
                } else {
                    R.string.result_save_finish_fail
                }
            }
        } else {
            if (saveType == "type_video_compress") {
                R.string.result_save_compressing
            } else {
                R.string.result_save_exporting
            }
        }
        val result = if (statusRes != 0) context.getString(statusRes) else ""
        statusText.postValue(result)
        hintText.postValue(result)
    }

    fun onActionClick(v: View) {
        // Nothing happens until onFinish has stored a result.
        val savedResult = exportResult.value ?: return
        val name = savedResult.name
        when (saveType) {
            "type_gif" -> {
                val gifPath = outputUri ?: return
                LatestDataMgr.addGif(gifPath.toString())
                ActionChannels.gifEvent.postValue(
                    EventWrapper2(Pair(WeakReference(v.context), gifPath))
                )
                (v.context as? Activity)?.finish()
            }
            "type_mp3" -> {
                val audioUri = outputUri ?: return
                LatestDataMgr.updateLatestAudio(audioUri.toString())
                // Explicit intent to this app's own package with a custom action, carrying the
                // audio Uri and name as extras.
                val intent = Intent().apply {
                    setPackage(v.context.packageName)
                    action = "com.synerix.android.AudioPlay"
                    putExtra("audio_uri", audioUri)
                    putExtra("audio_name", name)
                }
                // A failure to start the player is swallowed, and the host activity is finished
                // either way.
                kotlin.runCatching {
                    v.context.startActivity(intent)
                }
                (v.context as? Activity)?.finish()
            }
            "type_video_edit", "type_video_compress" -> {
                EventTracker.logEvent("r_7_2video_editpage_play")
                // Width greater than height counts as landscape and passes 0, otherwise 1; for
                // example 1920x1080 gives 0 and 1080x1080 gives 1.
                val isLandscape = savedResult.width > savedResult.height
                val bean = RecorderBean(
                    outputUri!!,
                    if (isLandscape) 0 else 1,
                    name,
                    null
                )
                LatestDataMgr.addLatestUri(outputUri!!.toString())
                MediaEditor.getEditor().launch(
                    v.context,
                    MediaEditorWrapper(bean, true),
                    null
                )
            }
        }
    }

    /**
     * share the final result to [targetApp]
     */
    fun shareResult(context: Context, uri: Uri, targetApp: String, needDynamicLink: Boolean) {
        // Matches the package name exactly, so if initShareApps has not run or found no such app,
        // the user only sees a toast.
        val app = shareApps.find { it.packageName.equals(targetApp, ignoreCase = false) }
        if (app != null) {
            // Share text is added only when asked for; AppSettings.primaryLink picks which of two
            // links goes into the share_msg string.
            val text = if (needDynamicLink) {
                val url = if (AppSettings.primaryLink) {
                    "https://links.example/best"
                } else {
                    "https://links.example/app-best"
                }
                context.getString(R.string.share_msg, url)
            } else {
                ""
            }
            val type = mimeType
            val shareUri = AppUtils.toShareableUri(context, uri)
            val intent = Intent(Intent.ACTION_SEND)
            val packageName = app.packageName
            val appName = app.appName
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appName)) {
                intent.setPackage(packageName)
                intent.type = type
                intent.putExtra(Intent.EXTRA_STREAM, shareUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (!TextUtils.isEmpty(text)) {
                    intent.putExtra(Intent.EXTRA_TEXT, text)
                }
                // Broadcast handed to the chooser through its IntentSender, carrying the analytics
                // event name; request code 102 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                // and refreshes its extras.
                val shareEvent = Intent("app_global_share_action")
                shareEvent.putExtra("app_global_share_event", "r_7_2video_editpage_share")
                val sdk = Build.VERSION.SDK_INT
                val broadcast = PendingIntent.getBroadcast(
                    context,
                    102,
                    shareEvent,
                    if (sdk >= 23) {
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                // From API 22 the share goes through ShareIntents.createChooser with the
                // broadcast's IntentSender; below that the intent starts directly and the
                // broadcast is not used.
                if (sdk >= 22) {
                    context.startActivity(ShareIntents.createChooser(intent, broadcast.intentSender))
                } else {
                    context.startActivity(intent)
                }
            }
        } else {
            Toast.makeText(context, "go to install", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Queries the apps and loads their labels and icons on the caller's dispatcher. It then
     * switches to Main.immediate, which skips the dispatch when already on the main thread,
     * because setting LiveData.value requires the main thread.
     */
    suspend fun initShareApps(context: Context) {
        val apps = ArrayList<AppInfo>()
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_SEND, null).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            type = mimeType
        }
        for (info in pm.queryIntentActivities(intent, 0)) {
            apps.add(AppInfo().apply {
                packageName = info.activityInfo.packageName
                activityName = info.activityInfo.name
                appName = info.loadLabel(pm).toString()
                icon = info.loadIcon(pm)
            })
        }
        withContext(Dispatchers.Main.immediate) {
            shareApps.addAll(apps)
            // Each flag is true when that package is among the apps that accept mimeType.
            showWhatsapp.value = AppInfoUtils.findAppInfo("com.whatsapp", shareApps) != null
            showInstagram.value = AppInfoUtils.findAppInfo("com.instagram.android", shareApps) != null
            showTwitter.value = AppInfoUtils.findAppInfo("com.twitter.android", shareApps) != null
            showYoutube.value = AppInfoUtils.findAppInfo("com.google.android.youtube", shareApps) != null
        }
    }

    /**
     * Sets LiveData through value, so it must be called on the main thread.
     */
    fun onFinish(context: Context, result: ExportResult) {
        exportResult.value = result
        useThemeColor.set(true)
        updateTintColor(context)
        isExporting.value = false
        updateStatusText(context, true, result.success)
        if (result.success) {
            // On failure outputUri keeps its earlier value and loading stays shown.
            outputUri = result.path?.let { Uri.parse(it) }
            showLoading.value = false
        }
    }
}
