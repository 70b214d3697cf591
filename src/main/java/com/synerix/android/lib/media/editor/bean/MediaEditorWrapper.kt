/*
 * Carries a nullable recorder bean and a play flag across Android parcels. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order.
 */
package com.synerix.android.lib.media.editor.bean

import android.os.Parcel
import android.os.Parcelable
import com.synerix.android.recorder.base.app.RecorderBean

class MediaEditorWrapper(val recorderBean: RecorderBean?, val willPlay: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(recorderBean, flags)
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0; reading treats
        // any nonzero byte as true.
        parcel.writeByte(if (willPlay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MediaEditorWrapper(recorderBean=$recorderBean, willPlay=$willPlay)"
    }

    companion object CREATOR : Parcelable.Creator<MediaEditorWrapper> {
        override fun createFromParcel(parcel: Parcel): MediaEditorWrapper {
            // The bean is read with RecorderBean's class loader so the nested parcelable can be
            // resolved, before the flag, matching the write order.
            return MediaEditorWrapper(
                parcel.readParcelable(RecorderBean::class.java.classLoader),
                parcel.readByte() != 0.toByte()
            )
        }

        override fun newArray(size: Int): Array<MediaEditorWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
