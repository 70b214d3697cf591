/*
 * ViewModel that samples evenly spaced frames from a video on the IO dispatcher. Each scaled
 * bitmap goes to the callback on the main thread as soon as it exists, and the finished list is
 * stored in frameCache under the Uri. It also looks up an item's display name through a
 * ContentResolver.
 */
package com.synerix.android.lib.media.editor.ui

import android.app.Activity
import android.content.ContentResolver
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaEditModel : ViewModel() {

    @JvmField
    val frameCache = HashMap<Uri, List<Bitmap>>()

    fun extractFrames(
        activity: Activity,
        uri: Uri,
        count: Int,
        width: Int,
        height: Int,
        callback: (Bitmap?) -> Unit
    ) {
        // Only the application context goes into the background work, so the Activity itself is
        // not referenced there.
        val appContext = activity.applicationContext
        viewModelScope.launch {
            val frames = ArrayList<Bitmap>()
            withContext(Dispatchers.IO) {
                val retriever = MediaMetadataRetriever()
                runCatching {
                    retriever.setDataSource(appContext, uri)
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                    for (i in 0 until count) {
                        val frame = retriever.getFrameAtTime(
                            duration * 1000L * i / count,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        ) ?: continue
                        val bitmap = Bitmap.createScaledBitmap(frame, width, height, true)
                        frames.add(bitmap)
                        withContext(Dispatchers.Main) {
                            callback(bitmap)
                        }
                    }
                }
                // Because release comes after runCatching, the retriever is freed even when
                // setDataSource or a frame grab throws.
                retriever.release()
            }
            // The cache keeps whatever frames were made before an error, which may be an empty
            // list. A frame that comes back null is skipped, not cached.
            frameCache[uri] = frames
        }
    }

    fun getVideoNameFromUri(resolver: ContentResolver, uri: Uri): String? {
        return runCatching {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)?.use {
                // Returns null when the query returns null, the cursor is empty, or any exception
                // is thrown.
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
    }
}
