/*
 * Finds every activity that accepts a video ACTION_SEND. It copies their package and activity
 * names into the model's shareApps. It then sets one installed flag for each of five known
 * packages. The package query runs on the caller's dispatcher, and only the model writes switch to
 * the main thread.
 */
package com.synerix.android.lib.media.editor.save

import android.content.Context
import android.content.Intent
import app.base.core.media.editor.share.model.AppInfo
import app.base.core.media.editor.share.util.ShareUtils
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 初始化哪些app可以分享视频
 */
class SaveModelInitClosure(
    private val model: SaveModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val tempList = ArrayList<AppInfo>()
        val pm = context.packageManager
        val it = Intent(Intent.ACTION_SEND, null).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "video/*"
        }
        // Each resolved activity becomes its own entry, so a package with several share targets
        // appears several times.
        for (info in context.packageManager.queryIntentActivities(it, 0)) {
            tempList.add(AppInfo().apply {
                packageName = info.activityInfo.packageName
                activityName = info.activityInfo.name
                info.loadLabel(pm).toString()
                info.loadIcon(pm)
            })
        }
        // LiveData.value may only be set on the main thread. addAll appends, so a second run
        // duplicates entries, but shareToApp still picks the first match.
        withContext(Dispatchers.Main.immediate) {
            model.shareApps.addAll(tempList)
            model.isWhatsAppInstalled.value =
                ShareUtils.findApp(model.shareApps, "com.whatsapp") != null
            model.isFacebookInstalled.value =
                ShareUtils.findApp(model.shareApps, "com.facebook.katana") != null
            model.isInstagramInstalled.value =
                ShareUtils.findApp(model.shareApps, "com.instagram.android") != null
            model.isTwitterInstalled.value =
                ShareUtils.findApp(model.shareApps, "com.twitter.android") != null
            model.isYoutubeInstalled.value =
                ShareUtils.findApp(model.shareApps, "com.google.android.youtube") != null
        }
    }
}
