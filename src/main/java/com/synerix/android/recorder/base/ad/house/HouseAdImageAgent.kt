/*
 * Downloads a house-ad image with Glide, saves it in a "pic" folder under the app cache directory,
 * and reports the saved path or a failure to a HouseAdListener. loadImage works out the local path
 * from the URL and returns an existing file at once. Otherwise it decodes the image, re-encodes
 * the bitmap on a background coroutine and switches to the main thread to call the listener.
 * deleteHouseAdPicture prunes that folder, keeping only names that contain one of the given
 * strings.
 */
package com.synerix.android.recorder.base.ad.house

import analytics.EventTracker
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import com.synerix.android.recorder.base.AppLogger
import com.synerix.android.recorder.log.L
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import memory.MemoryMonitor
import java.io.File
import java.io.FileOutputStream

object HouseAdImageAgent {
    private const val TAG = "HouseAdImageAgent"

    fun loadImage(context: Context, imageUrl: String, callback: HouseAdListener?) {
        val imagePath = context.cacheDir.path + "/pic/"
        // The file name is only the text after the last '/', so "a/b/c.png" is saved as "c.png",
        // and two URLs with the same last segment share one cached file.
        val lastSlash = imageUrl.split('/')
        val fileName = lastSlash[lastSlash.size - 1]
        val imageFile = "$imagePath$fileName"
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "loadImage $imageUrl"
            Log.v(TAG, msg)
            if (AppLogger.debugEnabled) {
                L.log(TAG, msg)
            }
        }
        val cacheFile = File(imageFile)
        // Any existing file counts as a cache hit without checking its content. onLoaded then runs
        // synchronously on the calling thread, and no download events are logged.
        if (cacheFile.exists()) {
            if (AppLogger.isLoggable(Log.VERBOSE)) {
                val msg = "image already downloaded: $imageFile"
                Log.v(TAG, msg)
                if (AppLogger.debugEnabled) {
                    L.log(TAG, msg)
                }
            }
            callback?.onLoaded(imageFile)
            return
        }
        // The folder must exist before FileOutputStream opens the file below. The result of mkdirs
        // is ignored, so a failure shows up later as the save exception.
        File(imagePath).mkdirs()
        EventTracker.onEvent("r_download_image_start") {
            putString("url", imageUrl)
        }
        if (AppLogger.isLoggable(Log.VERBOSE)) {
            val msg = "start to download image: $imageUrl"
            Log.v(TAG, msg)
            if (AppLogger.debugEnabled) {
                L.log(TAG, msg)
            }
        }
        // The request uses the application context, so it follows the app's lifecycle rather than
        // an activity's. The decode format comes from MemoryMonitor.
        Glide.with(context.applicationContext)
            .load(imageUrl)
            .format(MemoryMonitor.decodeFormat())
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable, transition: Transition<in Drawable>?
                ) {
                    // Only a BitmapDrawable can be written out. Any other drawable type ends in
                    // reset without creating a file.
                    val bitmap = (resource as? BitmapDrawable)?.bitmap
                    if (bitmap == null) {
                        callback?.reset()
                    } else {
                        // Keep the image format implied by the URL's extension
                        val format = when {
                            // The match ignores case, so "x.WEBP" gives WEBP. A URL with a suffix
                            // after the extension, such as "x.png?v=2", falls through to JPEG.
                            imageUrl.endsWith(".png", ignoreCase = true) -> {
                                Bitmap.CompressFormat.PNG
                            }

                            imageUrl.endsWith(".webp", ignoreCase = true) -> {
                                Bitmap.CompressFormat.WEBP
                            }

                            else -> {
                                Bitmap.CompressFormat.JPEG
                            }
                        }
                        // Compressing and writing run on Dispatchers.Default, off the thread that
                        // delivered the resource. Quality 100 is the highest setting, and PNG
                        // ignores it.
                        GlobalScope.launch(Dispatchers.Default) {
                            // A Throwable from opening, compressing or closing the stream gives
                            // false, and the listener is reset instead of being told a path.
                            val success = try {
                                val fos = FileOutputStream(imageFile)
                                bitmap.compress(format, 100, fos)
                                fos.close()
                                true
                            } catch (e: Throwable) {
                                AppLogger.logErrorWithThrowable(TAG, { "fail to save image file: $imageFile" }, e)
                                false
                            }
                            // The listener is always called on the main thread after a download,
                            // so the banner's flags change there.
                            withContext(Dispatchers.Main.immediate) {
                                if (success) {
                                    EventTracker.onEvent("r_download_image_succ") {
                                        putString("url", imageUrl)
                                    }
                                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                                        val msg = "image download success: $imageUrl"
                                        Log.v(TAG, msg)
                                        if (AppLogger.debugEnabled) {
                                            L.log(TAG, msg)
                                        }
                                    }
                                    callback?.onLoaded(imageFile)
                                } else {
                                    callback?.reset()
                                }
                            }
                        }
                    }
                }

                // The reset lets the owning ad start a new load later. Failures produce no
                // analytics event, only the verbose log.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback?.reset()
                    if (AppLogger.isLoggable(Log.VERBOSE)) {
                        val msg = "image download failed: $imageUrl"
                        Log.v(TAG, msg)
                        if (AppLogger.debugEnabled) {
                            L.log(TAG, msg)
                        }
                    }
                }

                // Empty because the target holds no view, and the bitmap is used only inside
                // onResourceReady and the save coroutine.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    // Deletes files whose names contain none of the given entries; directories are
    // walked recursively and only removed themselves when the list is empty.
    fun deleteHouseAdPicture(pictureDir: File, houseADurl: ArrayList<String>) {
        try {
            if (pictureDir.isDirectory) {
                pictureDir.listFiles()?.forEach {
                    deleteHouseAdPicture(it, houseADurl)
                }
                // With a non-empty list, a directory stays after its children are pruned. With an
                // empty list, every file goes, and the directory's own delete works only once it
                // is empty.
                if (houseADurl.isNotEmpty()) {
                    return
                }
            }
            var find = false
            for (i in houseADurl) {
                // Matching is by substring, so the entry "b.png" keeps both "b.png" and "ab.png".
                if (pictureDir.name.contains(i)) {
                    find = true
                    break
                }
            }
            if (!find) {
                pictureDir.delete()
            }
        } catch (e: Throwable) {
            // Each recursive call catches its own errors, so a failure on one entry is logged and
            // its siblings are still processed.
            AppLogger.logErrorWithThrowable(TAG, { "fail to delete image file: ${pictureDir.name}" }, e)
        }
    }
}
