/*
 * Room data-access interface for the mp3 table keyed by mid: inserts overwrite rows with the same
 * mid, and single rows are read, deleted or marked valid again.
 */
package app.media.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AudioDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAudios(vararg audios: AudioItem)

    @Query("delete from mp3 where mid = :id")
    fun deleteAudio(id: Int)

    @Query("update mp3 set valid = 1 where mid = :id")
    fun restoreAudio(id: Int)

    @Query("select * from mp3 where mid = :id")
    fun getAudio(id: Int): AudioItem?
}
