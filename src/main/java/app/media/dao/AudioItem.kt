/*
 * Room entity for one mp3 row, with @JvmField exposing each column as a plain Java field; its
 * columns must match the mp3 table that VideoDatabaseHolder's version 3-to-4 migration creates, or
 * Room's schema check fails.
 */
package app.media.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mp3")
data class AudioItem(
    @JvmField
    @PrimaryKey val mid: Int,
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
    val valid: Boolean
) {
    /**
     * Writes each column under its database column name and quotes every value, numbers and
     * booleans included, e.g. {"mid":"7",...,"valid":"true"}.
     */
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
