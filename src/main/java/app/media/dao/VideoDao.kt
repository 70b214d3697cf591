/*
 * Room data-access interface for the videos table keyed by vid, with replace-on-conflict inserts,
 * lookup, deletion and updates of single columns.
 */
package app.media.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VideoDao {
    @Query("select * from videos where vid = :id")
    fun getVideo(id: Int): VideoItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideos(vararg videos: VideoItem)

    @Query("delete from videos where vid = :id")
    fun deleteVideo(id: Int)

    @Query("update videos set valid = 1 where vid = :id")
    fun restoreVideo(id: Int)

    @Query("update videos set compress_size = :size where vid = :id")
    fun updateCompressSize(id: Int, size: Long)

    /**
     * Room expands :ids into the IN list, so a single statement clears valid and stamps
     * delete_timestamp on every listed row; restoreVideo later sets valid again but leaves the
     * timestamp.
     */
    @Query("update videos set valid = 0, delete_timestamp = :timestamp where vid in (:ids)")
    fun markDeleted(timestamp: Long, ids: ArrayList<Int>)
}
