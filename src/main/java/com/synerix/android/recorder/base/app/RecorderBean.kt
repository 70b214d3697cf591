/*
 * A Parcelable record of a recording's Uri, orientation, optional display name and optional extra
 * Bundle, so it can travel in Intents and Bundles. writeToParcel and CREATOR must keep the same
 * field order of uri, orientation, displayName and extra, or the fields read back shifted.
 */
package com.synerix.android.recorder.base.app

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class RecorderBean(
    var uri: Uri,
    val orientation: Int,
    var displayName: String?,
    var extra: Bundle?
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "RecorderBean(uri=$uri, orientation=$orientation, displayName=$displayName extra=$extra)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(orientation)
        parcel.writeString(displayName)
        parcel.writeBundle(extra)
    }

    companion object CREATOR : Parcelable.Creator<RecorderBean> {
        override fun createFromParcel(parcel: Parcel): RecorderBean {
            return RecorderBean(
                uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
                orientation = parcel.readInt(),
                displayName = parcel.readString(),
                extra = parcel.readBundle(Bundle::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<RecorderBean?> {
            return arrayOfNulls(size)
        }
    }
}
