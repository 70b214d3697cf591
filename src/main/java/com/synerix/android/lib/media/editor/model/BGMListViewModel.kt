/*
 * Loads audio tracks from MediaStore on a background thread and publishes them, with loading and
 * empty flags, through LiveData for a list screen. loadMusic sets viewState to LOADING and runs
 * the query on Dispatchers.IO. Back on the main thread it stores the list, sets FINISHED and
 * recomputes both flags. After a load it registers a ContentChangeObserver if none exists; its
 * onChange calls loadMusic again, and onCleared unregisters it.
 */
package com.synerix.android.lib.media.editor.model

import android.app.Application
import android.database.ContentObserver
import android.os.Handler
import android.provider.MediaStore
import android.content.ContentUris
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.synerix.android.recorder.base.VIEWSTATE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import music.MusicData

class BGMListViewModel(app: Application) : AndroidViewModel(app) {
    val musicList = MutableLiveData<List<MusicData>>(emptyList())

    var selectedMusic: MusicData? = null

    val progress = MutableLiveData<Int>()

    /**
     * Moves from IDLE to LOADING to FINISHED within each loadMusic call, and the flag expressions
     * read it right after it is set.
     */
    var viewState = VIEWSTATE.IDLE

    val showEmpty = MutableLiveData<Boolean>(false)

    val showLoading = MutableLiveData<Boolean>(true)

    var observer: ContentObserver? = null

    fun loadMusic() {
        viewModelScope.launch {
            viewState = VIEWSTATE.LOADING
            // The spinner shows only while nothing is listed yet, so a reload started by the
            // observer keeps the existing list on screen without a spinner.
            showLoading.value = viewState == VIEWSTATE.LOADING && (musicList.value?.size ?: 0) == 0
            val musics = withContext(Dispatchers.IO) {
                val musics = mutableListOf<MusicData>()
                val context = getApplication<Application>()
                val projection = arrayOf("_id", "_display_name", "date_added", "_size", "duration", "_data", "album_key")
                val bgmList = mutableListOf<MusicData>()
                try {
                    // Only tracks longer than three seconds, newest first
                    context.contentResolver.query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "duration >?", arrayOf("3000"),
                        "date_added DESC"
                    )?.use { cursor ->
                        val idColumn = cursor.getColumnIndexOrThrow("_id")
                        val sizeColumn = cursor.getColumnIndexOrThrow("_size")
                        val dateAddedColumn = cursor.getColumnIndexOrThrow("date_added")
                        val nameColumn = cursor.getColumnIndexOrThrow("_display_name")
                        val durationColumn = cursor.getColumnIndexOrThrow("duration")
                        val dataColumn = cursor.getColumnIndexOrThrow("_data")
                        val albumKeyColumn = cursor.getColumnIndexOrThrow("album_key")
                        while (cursor.moveToNext()) {
                            val id = cursor.getLong(idColumn)
                            val size = cursor.getLong(sizeColumn)
                            val dateAdded = cursor.getLong(dateAddedColumn)
                            val name = cursor.getString(nameColumn) ?: ""
                            val duration = cursor.getLong(durationColumn)
                            val path = cursor.getString(dataColumn) ?: ""
                            val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
                            val albumKey = cursor.getString(albumKeyColumn) ?: ""
                            var albumArt = ""
                            // Each track makes one extra query to look up album_art for its
                            // album_key. If no row matches or the column is null, albumArt stays
                            // empty.
                            val albumCursor = context.contentResolver.query(
                                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, arrayOf("album_art"),
                                "album_key=?", arrayOf(albumKey), null
                            )
                            if (albumCursor != null && albumCursor.moveToFirst()) {
                                val art = albumCursor.getString(0)
                                if (art != null) {
                                    albumArt = art
                                }
                            }
                            // Every row opens its own album cursor, so it is closed before the
                            // next row is read.
                            albumCursor?.close()
                            bgmList.add(MusicData(id, uri, size, dateAdded, name, duration, path, albumArt))
                        }
                        cursor.close()
                    }
                } catch (e: Exception) {
                    // A failed query leaves the list empty
                }
                musics.addAll(bgmList)

                musics
            }
            musicList.value = musics
            viewState = VIEWSTATE.FINISHED
            // viewState is FINISHED at this point, so this always clears showLoading.
            showLoading.value = viewState == VIEWSTATE.LOADING && (musicList.value?.size ?: 0) == 0
            // The empty state shows only after a finished load that found no tracks, including a
            // load whose query threw.
            showEmpty.value = viewState == VIEWSTATE.FINISHED && (musicList.value?.size ?: 0) == 0 && musics.size == 0
            // The null check stops repeated loads, including those the observer itself triggers,
            // from registering a second observer.
            if (observer == null) {
                // Handler() binds to the current thread's Looper. viewModelScope runs on the main
                // dispatcher, so onChange is delivered on the main thread.
                val hand = Handler()
                observer = ContentChangeObserver(this@BGMListViewModel, hand)
                getApplication<Application>().contentResolver.registerContentObserver(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer!!
                )
            }
        }
    }

    /**
     * Unregistering stops the resolver from holding this model and calling loadMusic after its
     * scope has been cancelled.
     */
    override fun onCleared() {
        observer?.let { getApplication<Application>().contentResolver.unregisterContentObserver(it) }
        observer = null
        super.onCleared()
    }
}
