/*
 * Declares the Room database with one video DAO and one audio DAO.
 */
package com.synerix.android.recorder.storage.db

import androidx.room.RoomDatabase

import app.media.dao.AudioDao
import app.media.dao.VideoDao

abstract class VideoDatabase : RoomDatabase() {
    abstract fun videoDao(): VideoDao
    abstract fun mp3Dao(): AudioDao
}
