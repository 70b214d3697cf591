package app.media.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "videos")
data class VideoItem(
    @PrimaryKey val vid: Int,
    @ColumnInfo(name = "display_name")
    val displayName: String?,
    val path: String?,
    @ColumnInfo(name = "date_modified")
    val dateModified: Long,
    val size: Long,
    val duration: Long,
    val width: Int,
    val height: Int,
    val bitrate: Long,
    val resolution: String?,
    @ColumnInfo(name = "delete_timestamp")
    val deleteTimestamp: Long,
    val valid: Boolean,
    @ColumnInfo(name = "compress_size")
    val compressSize: Long
) {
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
