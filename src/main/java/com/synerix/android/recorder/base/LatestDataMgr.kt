/*
 * Tracks which media URIs count as new, in four thread-safe sets split into videos, images, GIFs
 * and audio, and publishes their combined size through a LiveData. Every add, delete and clear
 * ends in refresh(), which recounts all four sets and pushes the total, so observers see the count
 * after each change. A URI stays new until delete or markViewed removes it from every set.
 */
package com.synerix.android.recorder.base

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.CopyOnWriteArraySet

object LatestDataMgr {

    val latestVideos = CopyOnWriteArraySet<String>()
    val latestImages = CopyOnWriteArraySet<String>()
    val latestGifs = CopyOnWriteArraySet<String>()
    val latestMp3s = CopyOnWriteArraySet<String>()

    /**
     * Holds the sum of the four set sizes. For example, 2 videos and 1 image give 3. Adding a URI
     * that a set already holds leaves the count unchanged.
     */
    val latestData = MutableLiveData(0)

    fun addLatestUri(uri: String) {
        latestVideos.add(uri)
        refresh()
    }

    fun addImage(uri: String) {
        latestImages.add(uri)
        refresh()
    }

    fun addGif(uri: String) {
        latestGifs.add(uri)
        refresh()
    }

    fun updateLatestAudio(uri: String) {
        latestMp3s.add(uri)
        refresh()
    }

    fun delete(uri: String) {
        latestVideos.remove(uri)
        latestImages.remove(uri)
        latestGifs.remove(uri)
        latestMp3s.remove(uri)
        refresh()
    }

    fun markViewed(uri: String) {
        delete(uri)
    }

    fun isNewData(uri: String): Boolean {
        // A URI is new if any of the four sets holds it, whatever its kind.
        return uri in latestVideos || uri in latestImages || uri in latestGifs || uri in latestMp3s
    }

    fun clear() {
        latestVideos.clear()
        latestImages.clear()
        latestGifs.clear()
        latestMp3s.clear()
        refresh()
    }

    private fun refresh() {
        val count = latestVideos.size + latestImages.size + latestGifs.size + latestMp3s.size
        // setValue is only allowed on the main thread, so other threads use postValue, which
        // delivers the count later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            latestData.value = count
        } else {
            latestData.postValue(count)
        }
    }
}
