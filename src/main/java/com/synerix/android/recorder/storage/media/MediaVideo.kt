/*
 * Describes one recorded video with its Uri, size, timing, dimensions, repair and storage state;
 * unlike the image and MP3 types it is Parcelable but not Serializable. createFromParcel and
 * writeToParcel must handle the same fifteen values in the same order. equals, hashCode and
 * toString cover exactly those fifteen constructor properties and leave isSysFolder out.
 */
package com.synerix.android.recorder.storage.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.util.UUID

/**
 * When no id is passed, each instance takes the hash of a fresh random UUID, so two default-built
 * videos almost never compare equal.
 */
data class MediaVideo(
    val id: Int = UUID.randomUUID().hashCode(),
    @Volatile
    var uri: Uri = Uri.EMPTY,
    val size: Long = -1,
    val added: Long = 0L,
    var deleteTimestamp: Long = 0,
    var name: String = "",
    val duration: Long = -1L,
    val width: Int = 0,
    val height: Int = 0,
    val resolution: String = "",
    var repairState: Int = 0,
    var internalStorage: Boolean = true,
    val visibility: Int = 8,
    val bitrate: Long = 0L,
    val compressSize: Long = 0L
) : Parcelable {

    /**
     * This is declared in the body, so it is neither written to nor read from the Parcel and comes
     * back false after a round trip.
     */
    var isSysFolder = false

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaVideo> {
        // A missing string is read back as its string form "null"
        override fun createFromParcel(parcel: Parcel): MediaVideo {
            // The arguments follow writeToParcel's order. A null Uri in the parcel throws through
            // !!, and the internalStorage int counts as true only when it is 1.
            return MediaVideo(
                parcel.readInt(),
                parcel.readParcelable(Uri::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString().toString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString().toString(),
                parcel.readInt(),
                parcel.readInt() == 1,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MediaVideo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * internalStorage is stored as 1 or 0. A new field must be added here and in createFromParcel
     * at the same position, or every later value is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeParcelable(uri, flags)
            writeLong(size)
            writeLong(added)
            writeLong(deleteTimestamp)
            writeString(name)
            writeLong(duration)
            writeInt(width)
            writeInt(height)
            writeString(resolution)
            writeInt(repairState)
            writeInt(if (internalStorage) 1 else 0)
            writeInt(visibility)
            writeLong(bitrate)
            writeLong(compressSize)
        }
    }

    override fun toString(): String {
        return "MediaVideo(id=$id, uri=$uri, size=$size, added=$added, deleteTimestamp=$deleteTimestamp, name=$name, duration=$duration, width=$width, height=$height, resolution=$resolution, repairState=$repairState, internalStorage=$internalStorage, visibility=$visibility, bitrate=$bitrate, compressSize=$compressSize)"
    }

    /**
     * Compares each constructor property in turn and returns false at the first difference.
     * isSysFolder is not compared, so two videos that differ only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MediaVideo) return false

        if (id != other.id) return false
        if (uri != other.uri) return false
        if (size != other.size) return false
        if (added != other.added) return false
        if (deleteTimestamp != other.deleteTimestamp) return false
        if (name != other.name) return false
        if (duration != other.duration) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (resolution != other.resolution) return false
        if (repairState != other.repairState) return false
        if (internalStorage != other.internalStorage) return false
        if (visibility != other.visibility) return false
        if (bitrate != other.bitrate) return false
        if (compressSize != other.compressSize) return false

        return true
    }

    /**
     * Folds the same properties as equals with result = 31 * result + hash, counting
     * internalStorage as 1 or 0, so equal videos hash alike. For example, id 2 starts at 2, then
     * becomes 62 plus the Uri's hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + added.hashCode()
        result = 31 * result + deleteTimestamp.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + resolution.hashCode()
        result = 31 * result + repairState.hashCode()
        result = 31 * result + (if (internalStorage) 1 else 0)
        result = 31 * result + visibility.hashCode()
        result = 31 * result + bitrate.hashCode()
        result = 31 * result + compressSize.hashCode()
        return result
    }
}
