package app.media.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mp3")
data class AudioItem(
    @PrimaryKey val mid: Int,
    @ColumnInfo(name = "display_name")
    val displayName: String?,
    val path: String?,
    @ColumnInfo(name = "date_modified")
    val dateModified: Long,
    val size: Long,
    val duration: Long,
    val valid: Boolean
) {
    override fun toString(): String {
        return "{" +
                "\"mid\":\"${mid}\"," +
                "\"display_name\":\"${displayName}\"," +
                "\"path\":\"${path}\"," +
                "\"date_modified\":\"${dateModified}\"," +
                "\"size\":\"${size}\"," +
                "\"duration\":\"${duration}\"," +
                "\"valid\":\"${valid}\"" +
                "}"
    }
}
