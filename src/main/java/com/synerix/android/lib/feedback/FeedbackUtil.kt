/*
 * Sends feedback to a form endpoint, optionally with images first. tryToUploadFeedback runs on an
 * IO coroutine. It loads each image path as a bitmap, compresses it to JPEG and uploads the bytes.
 * UploadCompleteListener then adds each resulting URI to imageUris and counts down uploadLatch.
 * The coroutine waits on that latch with a timeout, adds the collected URIs to the form data and
 * posts it with submitForm. A failed post saves the data to a cache file, and a successful post
 * deletes that file. The coroutine and the listener share uploadLatch and imageUris, so both must
 * exist before any upload starts and are cleared after submission.
 */
package com.synerix.android.lib.feedback

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.datastore.preferences.b_2
import com.google.common.base.Preconditions
import com.applovin.exoplayer2.a.o_2
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FeedbackUtil {

    /**
     * UploadCompleteListener also uses this tag for its error log.
     */
    val TAG = "Feedback_${javaClass.simpleName}"

    /**
     * Holds one count per image. A count goes down when an upload completes or when a bitmap
     * cannot be loaded.
     */
    @Volatile
    var uploadLatch: CountDownLatch? = null

    /**
     * Collects the URI strings of successful uploads; UploadCompleteListener adds to it.
     */
    @Volatile
    var imageUris: CopyOnWriteArrayList<String>? = null

    /**
     * Once read from the manifest metadata, the URL is kept here and the metadata is not read
     * again.
     */
    var submitUrl: String? = null

    val uploadScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    /**
     * Builds an x-www-form-urlencoded body. For example, {"a b" to "1", "c" to "&"} gives
     * "a+b=1&c=%26", and an empty map gives "".
     */
    fun encodeParams(params: Map<String, String>): String {
        val sb = StringBuilder()
        for (entry in params.entries) {
            // Puts "&" only between pairs, never before the first one.
            if (sb.isNotEmpty()) {
                sb.append("&")
            }
            sb.append(URLEncoder.encode(entry.key, "UTF-8"))
            sb.append("=")
            sb.append(URLEncoder.encode(entry.value, "UTF-8"))
        }
        return sb.toString()
    }

    /**
     * Uses one fixed file in the app cache directory, so each write replaces the previous saved
     * form.
     */
    fun getCacheFilePath(context: Context): String {
        return "${context.cacheDir.path}${File.separator}cacheFeedback"
    }

    /**
     * Returns null when no cache file exists; otherwise Gson reads the whole file as a
     * string-to-string map.
     */
    fun readFeedbackCache(context: Context): Map<String, String>? {
        val file = File(getCacheFilePath(context))
        if (file.exists()) {
            return Gson().fromJson(
                file.inputStream().use {
                    it.reader().readText()
                },
                object : TypeToken<Map<String, String>>() {}.type
            )
        }
        return null
    }

    /**
     * A null map deletes the cache file, and a non-null map overwrites it with JSON.
     */
    fun writeFeedbackCache(context: Context, contents: Map<String, String>?) {
        if (contents != null) {
            val file = File(getCacheFilePath(context))
            if (!file.exists()) {
                file.createNewFile()
            }
            file.writer().use { writer ->
                writer.write(
                    Gson().toJson(contents)
                )
            }
        } else {
            try {
                File(getCacheFilePath(context)).delete()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns at once; all the work runs on uploadScope.
     */
    fun tryToUploadFeedback(
        feedbackFormData: Map<String, String>,
        images: ArrayList<String>?,
        context: Context,
    ) {
        uploadScope.launch {
            // A null image list counts as zero images, which skips the upload block.
            val count = images?.size ?: 0
            if (count > 0) {
                // An existing latch is kept rather than replaced.
                if (uploadLatch == null) {
                    uploadLatch = CountDownLatch(count)
                }
                if (imageUris == null) {
                    imageUris = CopyOnWriteArrayList()
                }
                images?.forEach {
                    // runCatching turns a failed load into null, which leads to the run block
                    // below.
                    runCatching {
                        Glide.with(context)
                            .asBitmap()
                            .load(it)
                            .submit()
                            .get()
                    }.getOrNull()?.let { bitmap ->
                        val name = it.substring(it.lastIndexOf("/") + 1, it.length)
                        // Each upload goes under feedback/ plus the text after the last "/". For
                        // example, "/sdcard/DCIM/a.jpg" gives "feedback/a.jpg", and a path with no
                        // "/" is used whole.
                        b_2.getStorageInstance().reference
                            .child("feedback/$name")
                            .apply {
                                val outputStream = ByteArrayOutputStream()
                                // Quality is 60 on the 0–100 JPEG scale.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream)
                                val bytes = outputStream.toByteArray()
                                Preconditions.checkArgument(bytes != null, "bytes cannot be null")
                                val uploadTask = putBytes(bytes)
                                // chain a task that resolves the uploaded image's uri
                                uploadTask.continueWithTask(o_2(this))
                                    .addOnCompleteListener(UploadCompleteListener())
                            }
                    } ?: run {
                        // image exist on local, but fail to get bitmap
                        uploadLatch?.countDown()
                    }
                }
            }
            try {
                // The timeout is 10 seconds per image, kept between 20 and 60 seconds. Zero images
                // give 20, three give 30, and ten give 100, which is cut to 60.
                val coutDownSec = Math.min(Math.max(20, count * 10), 60).toLong()
                // Wakes when every image has counted down or when the timeout ends; with no latch,
                // it does not wait.
                uploadLatch?.await(coutDownSec, TimeUnit.SECONDS)
                // Clearing the latch lets the next call create a new one sized to its own images.
                uploadLatch = null
                // Taking the object's lock makes concurrent upload coroutines merge, submit and
                // cache one at a time.
                synchronized(FeedbackUtil) {
                    // Although upload success or fail to get image uri,
                    // only submit image uri that successfully obtained.
                    var formData = feedbackFormData
                    // Any collected URIs go into the form as one JSON array under the form's field
                    // key.
                    if (imageUris?.isNotEmpty() == true) {
                        formData = formData.plus(
                            "entry.802573282" to Gson().toJson(imageUris)
                        )
                        imageUris?.clear()
                    }
                    // After this, callbacks that finish late add nothing, because they call
                    // imageUris?.add.
                    imageUris = null
                    // The failed form, with its URIs, is written to the cache file, where
                    // readFeedbackCache can read it.
                    if (!submitForm(context, formData)) {
                        writeFeedbackCache(context, formData)
                    } else {
                        writeFeedbackCache(context, null)
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only for an HTTP 2xx status; any exception returns false.
     */
    fun submitForm(context: Context, params: Map<String, String>): Boolean {
        try {
            val encoded = encodeParams(params).toByteArray()
            try {
                // The manifest metadata is read only while no URL has been found yet.
                if (submitUrl.isNullOrBlank()) {
                    val ai = context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                    val bundle = ai.metaData
                    submitUrl = bundle?.getString("feedback_submit_url")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Uses the built-in form URL when the metadata has no feedback_submit_url.
            val uri = submitUrl ?: "https://docs.google.com/forms/d/e/YOUR_FORM_ID/formResponse"
            (URL(uri).openConnection() as HttpURLConnection).apply {
                doInput = true
                doOutput = true
                useCaches = false
                requestMethod = "POST"
                // Redirects are not followed, so a 302 status counts as a failure.
                instanceFollowRedirects = false
                addRequestProperty("Charset", "utf-8")
                addRequestProperty("Content-Length", encoded.size.toString())
                addRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }.also {
                it.getOutputStream().run {
                    DataOutputStream(this).write(encoded)
                }
            }.let {
                // Reading the status waits for the server's reply.
                val code = it.responseCode
                return code in 200..299
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
    }
}
