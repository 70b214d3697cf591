/*
 * Wraps a MediaVideo together with its row kind, a new/remove flag pair and a background position,
 * for parcelling and list diffing. equals and hashCode cover those five values, while idHash is a
 * separate snapshot set by updateIdHash and read by the diff callback. updateIdHash therefore has
 * to run after the fields reach their final values for a list. Parcelling writes the video, the
 * two enums as serializables and the flags as bytes, and the creator reads them back in the same
 * order.
 */
package com.synerix.android.screen.recorder.ui.model

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.synerix.android.recorder.storage.media.MediaVideo
import java.util.Locale
import java.util.UUID

class MediaVideoWrapper(
    var data: MediaVideo,
    val type: VideoItemType,
    var isNew: Boolean,
    var remove: Boolean,
    var bgType: TabItemBgType
) : Parcelable {

    var idHash = 0

    /**
     * Short form for new rows: remove starts false and the background is Single.
     */
    constructor(video: MediaVideo, type: VideoItemType, isNew: Boolean) : this(
        video,
        type,
        isNew,
        false,
        TabItemBgType.Single
    )

    /** File name without the ".mp4" suffix (matched case-insensitively). */
    val baseName: String
        get() {
            val lowerCase = data.name.lowercase(Locale.ROOT)
            // Finds the first ".mp4" anywhere in the name, not only at the end; e.g. "Clip.MP4"
            // gives "Clip", and "a.mp4.tmp" gives "a".
            val index = lowerCase.indexOf(".mp4")
            return if (index == -1) {
                data.name
            } else {
                data.name.substring(startIndex = 0, endIndex = index)
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaVideoWrapper) return false

        if (data != other.data) return false
        if (type != other.type) return false
        if (isNew != other.isNew) return false
        if (remove != other.remove) return false
        if (bgType != other.bgType) return false

        return true
    }

    /**
     * Stores a hash snapshot; later edits to data, isNew, remove or bgType don't reach it until
     * this runs again.
     */
    fun updateIdHash() {
        // Day tags get a random part so they are always seen as changed
        idHash = when (type) {
            VideoItemType.DayTag -> {
                UUID.randomUUID().hashCode() + hashCode()
            }
            else -> {
                hashCode()
            }
        }
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (isNew) 1 else 0)
        result = 31 * result + (if (remove) 1 else 0)
        result = 31 * result + bgType.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums go through writeSerializable, so the creator casts readSerializable back to each enum
     * type in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        dest.writeSerializable(type)
        dest.writeByte(if (isNew) 1 else 0)
        dest.writeByte(if (remove) 1 else 0)
        dest.writeSerializable(bgType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaVideoWrapper> {
            override fun createFromParcel(parcel: Parcel): MediaVideoWrapper {
                val video = parcel.readParcelable<MediaVideo>(MediaVideo::class.java.classLoader)!!
                return MediaVideoWrapper(
                    video, parcel.readSerializable() as VideoItemType,
                    parcel.readByte() != 0.toByte(),
                    parcel.readByte() != 0.toByte(),
                    parcel.readSerializable() as TabItemBgType
                )
            }

            override fun newArray(size: Int): Array<MediaVideoWrapper?> {
                return arrayOfNulls(size)
            }
        }

        val diffCallback = object : DiffUtil.ItemCallback<MediaVideoWrapper>() {
            override fun areItemsTheSame(oldItem: MediaVideoWrapper, newItem: MediaVideoWrapper): Boolean {
                return oldItem.data.id == newItem.data.id
            }

            override fun areContentsTheSame(oldItem: MediaVideoWrapper, newItem: MediaVideoWrapper): Boolean {
                // For non-DayTag rows the old snapshot equals newItem.hashCode() when the items
                // are equal and the snapshot is current; e.g. toggling isNew breaks equality, so
                // the row rebinds.
                return oldItem == newItem && oldItem.idHash == newItem.hashCode()
            }
        }
    }

    override fun toString(): String {
        return "MediaVideoWrapper(data=$data, type=$type, isNew=$isNew, remove=$remove, bgType=$bgType)"
    }
}
