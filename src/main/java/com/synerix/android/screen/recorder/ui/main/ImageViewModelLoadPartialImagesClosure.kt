package com.synerix.android.screen.recorder.ui.main

import android.content.Context
import android.net.Uri
import com.synerix.android.common.media.preview.image.ImageListHolder
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.util.UriUtils
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageViewModelLoadPartialImagesClosure(
    private val model: ImageViewModel,
    private val uris: List<Uri>,
    private val context: Context,
    private val errorAction: () -> Unit,
    private val doneAction: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val imageList =
            if (model.images.value == null) ArrayList<MediaImageWrapper>() else model.images.value!!.toMutableList()

        var isNeedUpdate = false
        var isNeedTrim = false
        uris.forEach { uri ->
            if (!UriUtils.isUriExist(context, uri)) {
                LatestDataMgr.removeData(uri.toString())
                isNeedTrim = true
            } else {
                val mediaImage = MediaOperateImpl.queryImage(context, uri)
                if (mediaImage != null) {
                    val currentItem =
                        MediaImageWrapper(mediaImage, LatestDataMgr.isNewData(uri.toString()))
                    if (imageList.isEmpty()) {
                        imageList.add(currentItem)
                    } else {
                        imageList.add(0, currentItem)
                    }
                    isNeedUpdate = true
                } else {
                    LatestDataMgr.removeData(uri.toString())
                    isNeedTrim = true
                }
            }
        }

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
            ImageListHolder.uris = uris
            model.images.postValue(imageList)
            withContext(Dispatchers.Main.immediate) {
                doneAction()
            }
        }
    }
}
