/*
 * Room entity for one row of the videos table, with @JvmField exposing each column as a plain Java
 * field.
 */
package app.media.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * deleteTimestamp and compressSize arrive through later migrations with a default of 0, so rows
 * from older schemas read 0 for both; valid is cleared by VideoDao.markDeleted and set again by
 * restoreVideo.
 */
@Entity(tableName = "videos")
data class VideoItem(
    @JvmField
    @PrimaryKey val vid: Int,
    @ColumnInfo(name = "display_name")
    @JvmField
    val displayName: String?,
    @JvmField
    val path: String?,
    @ColumnInfo(name = "date_modified")
    @JvmField
    val dateModified: Long,
    @JvmField
    val size: Long,
    @JvmField
    val duration: Long,
    @JvmField
    val width: Int,
    @JvmField
    val height: Int,
    @JvmField
    val bitrate: Long,
    @JvmField
    val resolution: String?,
    @ColumnInfo(name = "delete_timestamp")
    @JvmField
    val deleteTimestamp: Long,
    @JvmField
    val valid: Boolean,
    @ColumnInfo(name = "compress_size")
    @JvmField
    val compressSize: Long
) {
    /**
     * Uses the same hand-built format as AudioItem.toString, keyed by database column names with
     * every value quoted, e.g. "width":"1920".
     */
    override fun toString(): String {
        return "{" +
                "\"vid\":\"${vid}\"," +
                "\"display_name\":\"${displayName}\"," +
                "\"path\":\"${path}\"," +
                "\"date_modified\":\"${dateModified}\"," +
                "\"size\":\"${size}\"," +
                "\"duration\":\"${duration}\"," +
                "\"width\":\"${width}\"," +
                "\"height\":\"${height}\"," +
                "\"bitrate\":\"${bitrate}\", " +
                "\"resolution\":\"${resolution}\"," +
                "\"delete_timestamp\":\"${deleteTimestamp}\"," +
                "\"valid\":\"${valid}\"," +
                "\"compress_size\":\"${compressSize}\"" +
                "}"
    }
}
