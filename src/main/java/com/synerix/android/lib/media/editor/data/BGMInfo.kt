/*
 * Describes a background audio track as a parcelable value: its two volumes, its source uri and
 * its file name. Only these four constructor fields are parceled, compared and hashed. Speed is
 * left out, so a copy rebuilt from a parcel starts at speed 1, and two infos that differ only in
 * speed are equal.
 */
package com.synerix.android.lib.media.editor.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class BGMInfo constructor(
    val originVolume: Float,
    val volume: Float,
    val uri: Uri?,//音频uri
    val fileName: String?//音频名称
) : Parcelable {

    /**
     * Mutable playback speed multiplier, where 1 means normal speed.
     */
    var speed = 1F

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(originVolume)
        parcel.writeFloat(volume)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(fileName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BGMInfo) return false
        // Float.compareTo makes NaN equal to NaN and keeps 0.0 apart from -0.0, which stays
        // consistent with the Float.hashCode calls below.
        return originVolume.compareTo(other.originVolume) == 0 && volume.compareTo(other.volume) == 0 && uri == other.uri && fileName == other.fileName
    }

    override fun hashCode(): Int {
        var result = originVolume.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BGMInfo(originVolume=$originVolume, volume=$volume, uri=$uri, fileName=$fileName)"
    }

    companion object CREATOR : Parcelable.Creator<BGMInfo> {
        override fun createFromParcel(parcel: Parcel): BGMInfo {
            // Fields are read in exactly the order writeToParcel wrote them; reordering either
            // side would corrupt the values.
            return BGMInfo(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readParcelable(BGMInfo::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BGMInfo?> {
            return arrayOfNulls(size)
        }
    }
}
