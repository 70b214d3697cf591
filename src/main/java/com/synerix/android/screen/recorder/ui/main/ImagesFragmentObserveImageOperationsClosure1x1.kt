/*
 * Reacts to an image action event. Add with URIs loads only those images on the IO dispatcher and
 * then scrolls to the top. Delete with URIs filters those images out of the view model's media
 * list. Any other event, including Add or Delete with no URIs, reloads every image. Every branch
 * except Unset ends by writing Unset back to the LiveData, marking the event as consumed.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.synerix.android.recorder.base.app.ImageAction
import events.ImageActionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ImagesFragmentObserveImageOperationsClosure1x1(private val fragment: ImagesFragment, private val thisApply: MutableLiveData<ImageActionEvent>): (ImageActionEvent) -> Unit {
    override fun invoke(event: ImageActionEvent) {
        when {
            // Unset is the consumed state written at the end, so it needs no work and is not
            // written again here.
            event.action == ImageAction.Unset -> return
            event.action == ImageAction.Add && event.uris.isNotEmpty() -> {
                // This runs after the partial load. The scroll is posted with a 100 ms delay, and
                // the binding is read only when it fires, so a destroyed view simply skips it.
                val doneAction: () -> Unit = {
                    fragment.binding?.itemList?.postDelayed({
                        fragment.binding?.itemList?.scrollToPosition(0)
                    }, 100L)
                }
                val imageViewModel = fragment.imageViewModel
                val context = fragment.requireContext()
                imageViewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = ImageViewModelLoadPartialImagesClosure(imageViewModel, event.uris, context, {}, doneAction)
                )
            }
            event.action == ImageAction.Delete && event.uris.isNotEmpty() -> {
                val mediaList = fragment.imageViewModel.mediaList.value
                mediaList?.toMutableList()?.let { currentList ->
                    val updatedList = currentList.filter { it.data.uri !in event.uris }
                    // The list is reassigned only when something was actually removed; for
                    // example, 5 items with 2 matching URIs leave 3 and notify observers, while 0
                    // matches notify nobody.
                    if (updatedList.size != currentList.size) {
                        fragment.imageViewModel.mediaList.value = updatedList
                    }
                }
            }
            else -> {
                val imageViewModel = fragment.imageViewModel
                val applicationContext = fragment.applicationContext
                imageViewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = ImageViewModelLoadAllImagesClosure(imageViewModel, applicationContext)
                )
            }
        }
        thisApply.value = ImageActionEvent(ImageAction.Unset)
    }
}
