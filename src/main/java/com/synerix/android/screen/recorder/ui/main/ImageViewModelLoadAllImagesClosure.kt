/*
 * Coroutine body that loads all images from the pictures directory and wraps each with a formatted
 * date and its new flag from LatestDataMgr. It sorts the list newest first and removes new-image
 * entries whose content no longer exists. It then hands the list to the model's groupMediaByDate
 * on the main thread.
 */
package com.synerix.android.screen.recorder.ui.main

import android.app.Application
import android.content.Context
import android.net.Uri
import app.storage.FileUtils2
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.base.MediaDirectories
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageViewModelLoadAllImagesClosure(
    private val model: ImagesViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = MediaOperateImpl.queryImages(
            model.getApplication<Application>(),
            MediaDirectories.picturesDirectory,
            "screenRecorder0"
        )
        // isNew is read before the pruning below, so a stale URI can still mark an image as new in
        // this pass.
        val imageList = data.map { image ->
            MediaImageWrapper(
                image,
                model.dateFormat.format(image.added),
                isNew = LatestDataMgr.isNewData(image.uri.toString())
            )
        }.sortedByDescending { it.data.added }
        // Iterates over a snapshot of the set while delete removes entries. Each delete also
        // refreshes the new-item count.
        LatestDataMgr.latestImages.toList().forEach {
            if (!FileUtils2.hasUriContent(context, Uri.parse(it))) {
                LatestDataMgr.delete(it)
            }
        }
        // Main.immediate skips a dispatch when the coroutine is already on the main thread.
        // Grouping always runs there.
        withContext(Dispatchers.Main.immediate) {
            model.groupMediaByDate(imageList)
        }
    }
}
