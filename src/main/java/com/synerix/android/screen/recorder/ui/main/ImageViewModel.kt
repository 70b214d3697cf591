/*
 * Holds the image list for the screen-recorder image page and tracks which images are selected.
 * loadAllImages queries images on the IO dispatcher, wraps each one with its new flag and sorts
 * them newest first. It also drops stale entries from LatestDataMgr's new-data set, shares the
 * ordered URIs through ImageListHolder and posts the list to images. countSelected and
 * updateFullState read selectedItems against images to drive the ImageStateChange full-selection
 * flag.
 */
package com.synerix.android.screen.recorder.ui.main

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.synerix.android.common.media.preview.image.ImageListHolder
import com.synerix.android.recorder.base.LatestDataMgr
import com.synerix.android.recorder.storage.impl.MediaOperateImpl
import com.synerix.android.recorder.util.StorageDirs
import com.synerix.android.recorder.util.UriUtils
import com.synerix.android.screen.recorder.ui.base.App
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import h.n.i_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Maps a Long key to a selected flag; only true values count, so a false entry left after
     * unselecting is not counted.
     */
    val selectedItems: i_2<Long, Boolean>
    val images: MutableLiveData<List<MediaImageWrapper>>
    var allSelected: ObservableBoolean

    /**
     * No-arg constructor that takes the application from App.getInstance().
     */
    constructor() : this(App.getInstance())

    fun countSelected(): Int {
        // Counts true values only, e.g. {1:true, 2:false, 3:true} gives 2.
        return selectedItems.values.count { it }
    }

    fun loadAllImages(context: Context,updateNewTagAction: (() -> Unit)?) {
        // Runs off the main thread, which is why the result is posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            val allImages = ArrayList<MediaImageWrapper>()
            val imageList = ArrayList<MediaImageWrapper>()
            val data = MediaOperateImpl.queryImages(
                getApplication<Application>(),
                StorageDirs.publicDir,
                "screenRecorder0"
            )
            val retList = data.map { m ->
                MediaImageWrapper(m, LatestDataMgr.isNewData(m.uri.toString()))
            }
            imageList.addAll(retList)

            // Sorts into a new list, newest date first, e.g. dates 5, 9, 7 become 9, 7, 5.
            val updateImageList = imageList.sortedByDescending { it.data.date }
            var isNeedTrim = false

            // Iterates a snapshot, so removeData can change the set inside the loop without
            // changing the collection being walked.
            val newMapToList = LatestDataMgr.newDataSet.toList()
            newMapToList.forEach {
                // Any new-data URI that no longer resolves is removed, and the callback is
                // requested.
                if (!UriUtils.isUriExist(context, Uri.parse(it))){
                    LatestDataMgr.removeData(it)
                    isNeedTrim = true
                }
            }
            val uris = arrayListOf<Uri>()
            if (updateImageList.isNotEmpty()) {
                allImages.addAll(updateImageList)
                updateImageList.forEach {
                    uris.add(it.data.uri)
                }
            }
            // Always replaced, so an empty query also clears the previous URI list; its order
            // matches the posted list.
            ImageListHolder.uris = uris
            images.postValue(allImages)
            if (isNeedTrim){
                // The callback runs on the main thread only when at least one stale entry was
                // removed.
                withContext(Dispatchers.Main.immediate){
                    updateNewTagAction?.invoke()
                }
            }

        }
    }


    /**
     * view 状态，用于更新图片的全选和非全选
     */
    fun updateFullState() {
        val listImage = images.value
        // The flag is true only for a non-empty list whose selected count equals its size; an
        // empty or unset list gives false.
        if (listImage != null && listImage.isNotEmpty() && countSelected() ==  listImage.size) {
            SelectState.ImageStateChange.isFull().set(true)
        } else {
            SelectState.ImageStateChange.isFull().set(false)
        }
    }

    init {
        allSelected = ObservableBoolean(false)
        selectedItems = i_2()
        images = MutableLiveData()
    }
}
