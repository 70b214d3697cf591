/*
 * Marks the save job finished, then refreshes the status color and final text. On success with a
 * URI, it loads the thumbnail off the main thread before flagging the screen as done.
 */
package com.synerix.android.lib.media.editor.save

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 任务结束回调
 */
class SaveModelOnFinishClosure(
    private val model: SaveModel,
    private val context: Context,
    private val success: Boolean,
    private val uri: Uri?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This must come before updateStatusColor, which reads it to choose themeColor.
        model.finished.set(true)
        model.updateStatusColor(context)
        model.isExporting.value = false
        model.updateResultText(context, true, success)

        if (success) {
            model.resultUri = uri
            if (uri != null) {
                withContext(Dispatchers.IO) {
                    val bitmap = model.thumbInstance.getThumb(context, model.resultUri!!)
                    if (bitmap != null) {
                        // postValue is used because this runs on an IO thread, so the thumbnail
                        // may arrive after isDone below.
                        model.thumbnail.postValue(BitmapDrawable(context.resources, bitmap))
                    }
                }
                // Only reached on success with a non-null uri; a failure leaves isLoading and
                // isDone unchanged.
                model.isLoading.value = false
                model.isDone.value = true
            }
        }
    }
}
