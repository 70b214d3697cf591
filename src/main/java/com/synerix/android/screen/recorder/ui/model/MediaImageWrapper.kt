/*
 * Wraps a MediaImage with a date label, an integer type and two mutable flags so it can be
 * parcelled and diffed in a RecyclerView list. Equality and hashCode cover all five constructor
 * values but not idHash. The parcel stores the same five values in a fixed order, and
 * createFromParcel reads them back in that order. The diff callback matches rows by image id, then
 * checks contents through equality plus the idHash field.
 */
package com.synerix.android.screen.recorder.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.synerix.android.recorder.storage.media.MediaImage

class MediaImageWrapper(
    val data: MediaImage,
    val date: String = "",
    val type: Int = 1,
    var isNew: Boolean = false,
    var remove: Boolean = false
) : Parcelable {

    /**
     * Not part of equals, hashCode or the parcel, so it is 0 on every new or unparcelled instance
     * until other code assigns it.
     */
    var idHash = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaImageWrapper) return false

        if (data != other.data) return false
        if (date != other.date) return false
        if (type != other.type) return false
        if (isNew != other.isNew) return false
        if (remove != other.remove) return false

        return true
    }

    /**
     * isNew and remove are mutable yet feed the hash, so changing them alters hashCode; don't
     * change them while the object is a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + type
        result = 31 * result + (if (isNew) 1 else 0)
        result = 31 * result + (if (remove) 1 else 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay in step with createFromParcel; booleans go as one byte, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        dest.writeString(date)
        dest.writeInt(type)
        dest.writeByte(if (isNew) 1 else 0)
        dest.writeByte(if (remove) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaImageWrapper> {
            override fun createFromParcel(parcel: Parcel): MediaImageWrapper {
                val image = parcel.readParcelable<MediaImage>(MediaImage::class.java.classLoader)!!
                return MediaImageWrapper(
                    image,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readByte() != 0.toByte()
                )
            }

            override fun newArray(size: Int): Array<MediaImageWrapper?> {
                return arrayOfNulls(size)
            }
        }

        val diffCallback = object : DiffUtil.ItemCallback<MediaImageWrapper>() {

            override fun areItemsTheSame(oldItem: MediaImageWrapper, newItem: MediaImageWrapper): Boolean {
                return oldItem.data.id == newItem.data.id
            }

            override fun areContentsTheSame(oldItem: MediaImageWrapper, newItem: MediaImageWrapper): Boolean {
                // Besides equality, the old item's idHash must equal its own current hashCode;
                // with the default idHash of 0 this is normally false, so the row is treated as
                // changed.
                return oldItem == newItem && oldItem.idHash == oldItem.hashCode()
            }
        }
    }

    override fun toString(): String {
        return "MediaImageWrapper(data=$data, date=$date, type=$type, isNew=$isNew, remove=$remove)"
    }
}
