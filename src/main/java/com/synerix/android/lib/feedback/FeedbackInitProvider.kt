/*
 * Uses a content provider's onCreate as a startup hook and exposes no data through it. Three
 * seconds after creation, a background coroutine reads any cached feedback through
 * FeedbackUtil.readFeedbackCache and, if some exists, passes it to tryToUploadFeedback with an
 * empty image list. Every query and update method returns null or 0.
 */
package com.synerix.android.lib.feedback

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class FeedbackInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // Launched in GlobalScope so onCreate can return true at once; the delay keeps the upload
        // off the startup path.
        GlobalScope.launch {
            val delay = TimeUnit.SECONDS.toMillis(3)
            delay(delay)
            context?.applicationContext?.run {
                try {
                    // A null cache means nothing is pending; exceptions are printed and dropped.
                    FeedbackUtil.readFeedbackCache(this)?.let {
                        FeedbackUtil.tryToUploadFeedback(
                            it, arrayListOf(),
                            this
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    /**
     * Every data call is inert: query returns null and changes report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
