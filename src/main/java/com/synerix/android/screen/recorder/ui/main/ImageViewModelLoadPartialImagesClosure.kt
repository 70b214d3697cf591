/*
 * A suspend function object that merges the given URIs into the model's current media list and
 * must be invoked from a coroutine. A URI is added only if it has content and a queried image. Any
 * other URI is deleted from LatestDataMgr and triggers errorAction. If anything was added, the
 * merged URIs go to SharedState.pendingItems, the list is regrouped by date, and then doneAction
 * runs. Both callbacks run on the main thread.
 */
package com.synerix.android.screen.recorder.ui.main

import android.content.Context
import android.net.Uri
import com.synerix.android.lib.media.editor.model.SharedState
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import app.storage.FileUtils2
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageViewModelLoadPartialImagesClosure(
    private val model: ImagesViewModel,
    private val uris: List<Uri>,
    private val context: Context,
    private val errorAction: () -> Unit,
    private val doneAction: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Works on a copy, so the LiveData's current list is not changed; a null value starts from
        // an empty list.
        val imageList =
            if (model.mediaList.value == null) ArrayList<MediaImageWrapper>() else model.mediaList.value!!.toMutableList()

        var isNeedUpdate = false
        var isNeedTrim = false
        uris.forEach { uri ->
            if (!FileUtils2.hasUriContent(context, uri)) {
                LatestDataMgr.delete(uri.toString())
                isNeedTrim = true
            } else {
                val mediaImage = MediaOperateImpl.queryImage(context, uri)
                if (mediaImage != null) {
                    val currentItem =
                        MediaImageWrapper(mediaImage, model.dateFormat.format(mediaImage.added), isNew = LatestDataMgr.isNewData(uri.toString()))
                    if (imageList.isEmpty()) {
                        imageList.add(currentItem)
                    } else {
                        // Each new item goes to the front, so inputs A then B give [B, A, older
                        // items].
                        imageList.add(0, currentItem)
                    }
                    isNeedUpdate = true
                } else {
                    LatestDataMgr.delete(uri.toString())
                    isNeedTrim = true
                }
            }
        }

        // errorAction runs before the update path, so one call can trigger both callbacks.
        if (isNeedTrim) {
            withContext(Dispatchers.Main.immediate) {
                errorAction()
            }
        }
        if (isNeedUpdate) {
            val uris = arrayListOf<Uri>()
            imageList.forEach {
                uris.add(it.data.uri)
            }
            // Built from the whole merged list, not just the newly added items.
            SharedState.pendingItems = uris
            withContext(Dispatchers.Main.immediate) { model.groupMediaByDate(imageList) }
            withContext(Dispatchers.Main.immediate) {
                doneAction()
            }
        }
    }
}
