/*
 * Holds the LiveData state of the save result screen and the actions on it. The init closure fills
 * shareApps and the install flags, and shareToApp finds an app only after that. The finish closure
 * sets finished and the result, which updateStatusColor and updateResultText then read.
 */
package com.synerix.android.lib.media.editor.save

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.core.media.editor.share.model.AppInfo
import app.base.core.media.editor.share.thumb.VideoThumbImpl
import app.base.core.ui.arch.event.Event
import app.base.core.util.common.LinkUtils
import app.base.core.util.common.UriUtils
import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class SaveModel : ViewModel() {

    var pendingTab = 0
    var timer: Timer? = null
    var resultUri: Uri? = null
    val singleEvent = MutableLiveData<Event<Boolean>>()
    val isDone = MutableLiveData(false)
    val isLoading = MutableLiveData(true)
    val isExporting = MutableLiveData(true)
    val dotsText = MutableLiveData(".")
    val progress = MutableLiveData(-1)
    val thumbnail: MutableLiveData<Drawable> = MutableLiveData()
    val statusText = MutableLiveData("")
    val message = MutableLiveData("")
    val isWhatsAppInstalled = MutableLiveData(false)
    val isFacebookInstalled = MutableLiveData(false)
    val isInstagramInstalled = MutableLiveData(false)
    val isTwitterInstalled = MutableLiveData(false)
    val isYoutubeInstalled = MutableLiveData(false)
    /**
     * Only the exact value "type_compress" selects the compression strings in updateResultText;
     * any other value, including this default, selects the save strings.
     */
    var saveType: String = "type_edit"
    var loadingDots: List<String> = arrayListOf(".", "..", "...")
    var shareApps: MutableList<AppInfo> = ArrayList()
    /**
     * The finish closure sets this before it refreshes the status color and text;
     * updateStatusColor reads it.
     */
    var finished = AtomicBoolean(false)
    val thumbInstance by lazy {
        VideoThumbImpl()
    }

    fun updateStatusColor(context: Context) {
        // Resolves themeColor once finished is true and gray before that, and stores the resolved
        // color value in progress.
        progress.value =
            context.resources.getColor(if (finished.get()) R.color.themeColor else R.color.gray)
    }

    /**
     * Picks one of six strings: isEnd splits running from finished, saveType splits compress from
     * save, and isSuccess counts only when isEnd is true. For example, "type_compress" with isEnd
     * true and isSuccess false gives result_compress_finish_fail.
     */
    fun updateResultText(context: Context, isEnd: Boolean, isSuccess: Boolean) {
        val resId = if (isEnd) {
            if (saveType == "type_compress") {
                if (isSuccess) {
                    R.string.result_compress_finish_success
                } else {
                    R.string.result_compress_finish_fail
                }
            } else {
                if (isSuccess) {
                    R.string.result_save_finish_success
                } else {
                    R.string.result_save_finish_fail
                }
            }
        } else {
            if (saveType == "type_compress") {
                R.string.result_save_compressing
            } else {
                R.string.result_save_exporting
            }
        }
        // Falls back to an empty string if the id equals Resources.ID_NULL; the same text goes to
        // both message and statusText.
        val res =
            if (resId != Resources.ID_NULL) context.getString(resId) else ""
        message.value = res
        statusText.value = res
    }

    /**
     * Takes the first shareApps entry whose package name matches exactly, case included. With no
     * match it only shows a toast. With an empty package or activity name it does nothing.
     */
    fun shareToApp(
        uri: Uri?, context: Context, packageName: String, needDynamicLink: Boolean
    ) {
        var shareAppInfo: AppInfo? = null
        for (shareApp in shareApps) {
            if (shareApp.packageName.equals(packageName, ignoreCase = false)) {
                shareAppInfo = shareApp
                break
            }
        }
        shareAppInfo?.let {
            val text = if (needDynamicLink) {
                context.getString(R.string.share_msg, LinkUtils.getDynamicLink())
            } else ""
            val parsedUri = UriUtils.toShareUri(context, uri)
            val pkgName = it.packageName
            val activityName = it.activityName
            if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(activityName)) {
                val saveIntent = Intent(Intent.ACTION_SEND).apply {
                    // Only the package is set, so the chooser lists that package's matching
                    // activities.
                    setPackage(pkgName)
                    type = "video/*"
                    putExtra(Intent.EXTRA_STREAM, parsedUri)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (!TextUtils.isEmpty(text)) {
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                }
                // The chooser fires this broadcast through its IntentSender once the user picks a
                // target.
                val intent = Intent("app_global_share_action").apply {
                    putExtra("app_global_share_event", "r_7_2video_editpage_share")
                }
                // FLAG_IMMUTABLE exists from API 23; FLAG_UPDATE_CURRENT replaces the extras on a
                // PendingIntent that already uses request code 102.
                val piFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                val pendingIntent = PendingIntent.getBroadcast(context, 102, intent, piFlags)
                // createChooser with an IntentSender needs API 22. Older versions start the send
                // intent directly, with no chooser and no broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    context.startActivity(
                        Intent.createChooser(
                            saveIntent, "Share", pendingIntent.intentSender
                        )
                    )
                } else {
                    context.startActivity(saveIntent)
                }
            }
        } ?: run {
            Toast.makeText(context, "go to install", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 取消定时任务
     */
    fun cancelTimer() {
        // Nulling after cancel makes repeated calls do nothing.
        timer?.cancel()
        timer = null
    }
}
