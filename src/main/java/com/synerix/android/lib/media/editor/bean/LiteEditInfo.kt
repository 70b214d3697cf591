/*
 * Carries the settings for one trim export across Parcel boundaries: source Uri, start and end
 * positions, speed and volume. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them. The CREATOR companion rebuilds instances through that constructor.
 */
package com.synerix.android.lib.media.editor.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class LiteEditInfo() : Parcelable {

    var uri: Uri? = null

    var start = 0L

    var end = 0L

    var speed = 1F

    var volume = 1F

    /**
     * Must read in the same order writeToParcel writes: uri, start, end, speed, volume. Reordering
     * any read shifts every field after it.
     */
    constructor(parcel: Parcel) : this() {
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        start = parcel.readLong()
        end = parcel.readLong()
        speed = parcel.readFloat()
        volume = parcel.readFloat()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(start)
        parcel.writeLong(end)
        parcel.writeFloat(speed)
        parcel.writeFloat(volume)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiteEditInfo> {
        override fun createFromParcel(parcel: Parcel): LiteEditInfo {
            return LiteEditInfo(parcel)
        }

        override fun newArray(size: Int): Array<LiteEditInfo?> {
            return arrayOfNulls(size)
        }
    }
}
