/*
 * Describes one image by id, content Uri, added time and name, and can be passed in a Parcel or
 * through Java serialization. The Parcel constructor and writeToParcel must agree on field order.
 */
package com.synerix.android.recorder.storage.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class MediaImage(
    val id: Int = -1,
    @Volatile
    var uri: Uri = Uri.EMPTY,
    val added: Long = -1L,
    val name: String = ""
) : Serializable, Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null Uri throws through !!, and a
     * null name becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readLong(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(added)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaImage> {
        override fun createFromParcel(parcel: Parcel): MediaImage {
            return MediaImage(parcel)
        }

        override fun newArray(size: Int): Array<MediaImage?> {
            return arrayOfNulls(size)
        }
    }
}
