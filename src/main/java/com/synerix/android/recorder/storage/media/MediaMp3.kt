/*
 * Describes one MP3 recording by id, Uri, size, added time, name, duration and whether it is in
 * internal storage, and can cross a Parcel or Java serialization. CREATOR builds instances through
 * the Parcel constructor, which mirrors writeToParcel.
 */
package com.synerix.android.recorder.storage.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class MediaMp3(
    var id: Int = -1,
    var uri: Uri = Uri.EMPTY,
    val size: Long = 0L,
    val added: Long = 0L,
    var name: String = "",
    val duration: Long = 0L,
    var internalStorage: Boolean = true
) : Serializable, Parcelable {
    /**
     * The order must match writeToParcel exactly: int, Uri, two longs, string, long, int. The
     * final int reads as true only when it is 1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(size)
        parcel.writeLong(added)
        parcel.writeString(name)
        parcel.writeLong(duration)
        parcel.writeInt(if (internalStorage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaMp3> {
        override fun createFromParcel(parcel: Parcel): MediaMp3 {
            return MediaMp3(parcel)
        }

        override fun newArray(size: Int): Array<MediaMp3?> {
            return arrayOfNulls(size)
        }
    }
}
