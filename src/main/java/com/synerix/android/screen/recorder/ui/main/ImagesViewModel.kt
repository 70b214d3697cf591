/*
 * Holds the image grid's data: a list of wrappers, per-item selection flags and a select-all flag.
 * loadAllImages runs its loading closure on the IO dispatcher. groupMediaByDate builds the
 * displayed list from image items (type 1), putting a date header (type 0) before each run of
 * equal dates and one placeholder (type 2) at the end. Each toggle writes the selected count to
 * EditMode.ImageEdit.selected and then recomputes whether every image row is selected, for
 * SelectState.ImageStateChange.
 */
package com.synerix.android.screen.recorder.ui.main

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.ApplicationProvider
import com.synerix.android.lib.media.editor.model.SharedState
import com.synerix.android.recorder.storage.media.MediaImage
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImagesViewModel(application: Application) : AndroidViewModel(application) {
    val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
    val emptyMedia = MediaImage()
    /**
     * Created once with a random id; this same instance ends every non-empty grouped list.
     */
    val placeholderWrapper = MediaImageWrapper(
        MediaImage(
            id = UUID.randomUUID().hashCode()
        ),
        type = 2
    )
    val selectionMap = ObservableArrayMap<Int, Boolean>()
    val mediaList = MutableLiveData<List<MediaImageWrapper>>()
    val allSelected = ObservableBoolean(false)

    constructor() : this(ApplicationProvider.getApplication())

    fun loadAllImages(context: Context) {
        viewModelScope.launch(Dispatchers.IO, block = ImageViewModelLoadAllImagesClosure(this, context))
    }

    /**
     * Counts only true entries, so items toggled back off stay in the map but are not counted.
     */
    fun getSelectedCount(): Int =
        selectionMap.values.count { selected -> selected }

    fun toggleSelection(position: Int) {
        // A missing key reads as false, so the first toggle of an item selects it.
        selectionMap.put(position, !(selectionMap.get(position) ?: false))
        EditMode.ImageEdit.selected.set(getSelectedCount())
        updateSelectAllState()
    }

    fun groupMediaByDate(list: List<MediaImageWrapper>) {
        val newList = ArrayList<MediaImageWrapper>()
        // Keeps only non-removed type-1 items, so headers and the placeholder from an earlier list
        // are not copied again. A header is added only when the date differs from the previous
        // item, so dates A, A, B, A give headers A, B, A; the input must be date-ordered for one
        // header per date.
        val filteredMediaList = list.filter { !it.remove && it.type == 1 }
        val tempList = ArrayList<Uri>()
        if (filteredMediaList.isNotEmpty()) {
            var currentDate = filteredMediaList.get(0).date
            newList.add(MediaImageWrapper(emptyMedia, date = currentDate, type = 0))
            filteredMediaList.forEach { item ->
                if (currentDate != item.date) {
                    currentDate = item.date
                    newList.add(MediaImageWrapper(emptyMedia, date = currentDate, type = 0))
                }
                tempList.add(item.data.uri)
                newList.add(item)
            }
            newList.add(placeholderWrapper)
        }
        // Gets the image URIs in display order; with nothing left after filtering, it gets an
        // empty list and mediaList gets an empty list with no placeholder.
        SharedState.pendingItems = tempList
        // LiveData.setValue must run on the main thread.
        mediaList.value = newList
    }

    fun updateSelectAllState() {
        val currentList = mediaList.value
        // True only when the list holds at least one image row and the selected count equals that
        // number; a null or image-less list gives false.
        val isAllSelected = currentList?.count { it.type == 1 }?.let {
            it > 0 && getSelectedCount() == it
        } ?: false
        if (isAllSelected) {
            SelectState.ImageStateChange.isFull().set(true)
        } else {
            SelectState.ImageStateChange.isFull().set(false)
        }
    }
}
