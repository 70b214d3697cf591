/*
 * Cache cleanup helpers. One empties a given directory; the other deletes any external cache entry
 * whose modification time is more than one day old.
 */
package com.synerix.android.lib.media.utils

import appcontext.ApplicationProvider
import java.io.File

object MediaCacheUtils {

    /**
     * One day in milliseconds: 86400000.
     */
    private const val EXPIRE_MILLIS = 24 * 60 * 60 * 1000L

    val defaultDir: File
        get() = File(ApplicationProvider.getContext().cacheDir, "media")

    fun clean(dir: File) {
        // listFiles gives null for a missing directory, and then nothing is deleted.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun cleanExpired() {
        val now = System.currentTimeMillis()
        ApplicationProvider.getContext().externalCacheDir?.listFiles()
            ?.filter { now - it.lastModified() > EXPIRE_MILLIS }
            ?.forEach { it.deleteRecursively() }
    }
}
