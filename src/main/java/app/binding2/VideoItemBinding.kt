/*
 * Binds one item of a video list layout to a MediaVideoWrapper and a VideoViewModel. setVariable
 * stores either object and sets a bit in mDirtyFlags. executeBindings then copies the wrapper's
 * data into the thumbnail, restore icon, text fields and row background. No LiveData is observed,
 * so a change inside the wrapper shows only after the variable is set again or the binding is
 * invalidated. A tap on the primary image goes through RowClickListener to onItemClick, which
 * posts the view and the wrapper to the view model's clickEvent.
 */
package app.binding2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.adapters.TextViewBindingAdapter
import android.text.format.DateUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import overlay.RowClickListener
import com.synerix.android.lib.recorder.util.loadStatusImage
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.recorder.storage.media.MediaVideo
import com.synerix.android.screen.recorder.ui.main.VideoViewModel
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.util.setDurationText
import com.synerix.android.screen.recorder.util.setItemBackground
import com.kproduce.roundcorners.RoundImageView
import event.EventWrapper2
import thumbnail.ThumbnailInfo
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,

    bindingViews: Array<Any?>
) : VideoItemBindingBase(bindingComponent,
    view,

    bindingViews[7] as ImageView,

    bindingViews[9] as ImageView,

    bindingViews[1] as RoundImageView,
    bindingViews[3] as TextView,
    bindingViews[4] as TextView,
    bindingViews[6] as TextView,
    bindingViews[5] as TextView,

    bindingViews[8] as TextView,
), RowClickListener.ClickCallback {

    companion object {

        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): VideoItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.video_trash_item_layout, root, attachToRoot)

        /**
         * ivRestore has an id but no expression, so it lands in slot 9 and becomes the second
         * ImageView passed to the superclass.
         */
        private val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {

            put(R.id.ivRestore, 9)
        }
    }


    /**
     * Bits of pending work: 1 means a new wrapper, 2 a new view model and 4 a full invalidation.
     * Every bit starts set until invalidateAll in init writes 4.
     */
    var mDirtyFlags: Long = -1



    val itemRoot: ConstraintLayout
    val restoreIcon: ImageView
    val clickListener: RowClickListener


    /**
     * Maps ten views with no included layouts.
     */
    constructor (
        view: View,

        bindingComponent: DataBindingComponent?,
    ) : this(bindingComponent, view,

        ViewDataBinding.mapBindings(bindingComponent, view, 10, null,
            sViewsWithIds))



    init {

        primaryImage.tag = null

        coverImage.tag = null

        itemRoot = bindingViews[0] as ConstraintLayout

        itemRoot.tag = null

        restoreIcon = bindingViews[2] as ImageView

        restoreIcon.tag = null

        titleText.tag = null

        durationText.tag = null

        sizeText.tag = null

        dateText.tag = null

        nameText.tag = null


        view.setTag(R.id.dataBinding, this)


        // Only primaryImage gets this listener, and onItemClick does not read the id.
        clickListener = RowClickListener(this, 1)


        invalidateAll()
    }


    /**
     * No field is observed here, so every change notification is refused.
     */
    override fun onFieldChange(

        localFieldId: Int,
        obj: Any?,
        index: Int
    ): Boolean =
        when (localFieldId) {

            else -> false
        }


    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var boundFlag: Boolean
        when (variableId) {
            // Id 14 stores the wrapper inline, setting bit 1 and requesting a rebind in the same
            // way setViewModel does with bit 2.
            14 -> {
                this.mediaVideo = value as MediaVideoWrapper?

                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or (1).toLong()
                }

                notifyPropertyChanged(14)

                super.requestRebind()
                boundFlag = true
            }

            17 -> {
                setViewModel(value as VideoViewModel?)
                boundFlag = true
            }

            else -> boundFlag = false
        }
        return boundFlag
    }



    /**
     * Bit 2 is in no mask in executeBindings, so a new view model changes no view; it is read only
     * at click time.
     */
    fun setViewModel(value: VideoViewModel?) {

        this.viewModel = value


        synchronized(this) {
            mDirtyFlags = mDirtyFlags or (2).toLong()
        }

        notifyPropertyChanged(17)

        super.requestRebind()
    }



    override fun onItemClick(viewId: Int, view: View) {

        // Both properties are read at tap time, so the event carries whatever wrapper is bound
        // when the tap happens. Nothing is posted unless both are non-null.
        val mediaVideo = mediaVideo


        viewModel?.let { viewModel: VideoViewModel ->
            mediaVideo?.apply {
                // The view and the wrapper travel as one Pair inside EventWrapper2, so clickEvent
                // observers receive them together.
                viewModel.clickEvent.setValue(
                    EventWrapper2(
                        Pair(view, mediaVideo)))

                Unit
            }

            Unit
        }
    }


    override fun executeBindings()

        : Unit {

        // Snapshot and clear under the same lock the setters use, so a change made during the pass
        // is kept for the next one.
        var localDirtyFlags: Long; synchronized(this) {
            localDirtyFlags =
                mDirtyFlags
            mDirtyFlags =
                0
        }


        val localItem = mediaVideo


        var mediaVideoVideoSizeLong: Long = 0


        var mediaVideoVideoResolutionString: String? = null
        var mediaVideoBaseNameString: String? = null


        var mediaVideoVideoVisibilityInt: Int = 0


        var mediaVideoVideoRepairStateNot0M1ViewVISIBLEViewGONE: Int = 0


        var mediaVideoVideoDeleteTimestampLong: Long = 0


        var mediaVideoNNullThumbnailInfoMediaVideoVideoUriMediaVideoVideoRepairState: ThumbnailInfo? = null


        var mediaVideoVideoDuration: Long = 0


        // 0x5 means bit 1 or bit 4. For example, after init the flags are 4, and 4 & 0x5 is 4, so
        // all values below are read. With no wrapper yet, each keeps its default and the restore
        // icon is GONE.
        val dirtyItemFlags = localDirtyFlags and 0x5L
        if (dirtyItemFlags != 0L) {

            var mediaVideoVideo: MediaVideo? = null

            if (localItem != null) {
                // With a null wrapper this stays null, and loadStatusImage below receives null.
                mediaVideoNNullThumbnailInfoMediaVideoVideoUriMediaVideoVideoRepairState = ThumbnailInfo(

                    localItem.data.uri, localItem.data.repairState)

                mediaVideoBaseNameString = localItem.baseName

                mediaVideoVideo = localItem.data
            }


            var mediaVideoVideoRepairState: Int = 0

            if (mediaVideoVideo != null) {

                mediaVideoVideoSizeLong = mediaVideoVideo.size

                mediaVideoVideoResolutionString = mediaVideoVideo.resolution

                mediaVideoVideoDuration = mediaVideoVideo.duration

                mediaVideoVideoRepairState = mediaVideoVideo.repairState

                mediaVideoVideoDeleteTimestampLong = mediaVideoVideo.deleteTimestamp

                mediaVideoVideoVisibilityInt = mediaVideoVideo.visibility
            }


            // Any non-zero repair state shows the restore icon; only 0 hides it.
            val mediaVideoVideoRepairState1 = mediaVideoVideoRepairState != 0

            if (dirtyItemFlags != 0L) {
                if (mediaVideoVideoRepairState1) {
                    localDirtyFlags = localDirtyFlags or (16).toLong()
                } else {
                    localDirtyFlags = localDirtyFlags or (8).toLong()
                }
            }


            if (mediaVideoVideoRepairState1) {
                mediaVideoVideoRepairStateNot0M1ViewVISIBLEViewGONE = View.VISIBLE
            } else {
                mediaVideoVideoRepairStateNot0M1ViewVISIBLEViewGONE = View.GONE
            }
        }


        if ((localDirtyFlags) and 0x4L != 0L) {
            // Listener is attached only on the first full bind

            this.primaryImage.setOnClickListener(clickListener)
        }
        if ((localDirtyFlags) and 0x5L != 0L) {

            this.coverImage.loadStatusImage(mediaVideoNNullThumbnailInfoMediaVideoVideoUriMediaVideoVideoRepairState)

            // The background is set only for a non-null wrapper; otherwise the root keeps its
            // current background.
            if (localItem != null) setItemBackground(this.itemRoot, localItem)

            this.restoreIcon.visibility = mediaVideoVideoRepairStateNot0M1ViewVISIBLEViewGONE

            // titleText gets the duration, durationText the base name, sizeText the resolution and
            // the stored visibility, and dateText the formatted byte size.
            setDurationText(this.titleText, mediaVideoVideoDuration)

            TextViewBindingAdapter.setText(this.durationText, mediaVideoBaseNameString)

            TextViewBindingAdapter.setText(this.sizeText, mediaVideoVideoResolutionString)

            this.sizeText.visibility = mediaVideoVideoVisibilityInt

            this.dateText.setText(ClickDebounce.formatSize(mediaVideoVideoSizeLong))

            // Hours left before a deleted video is purged
            val elapsedMillis = System.currentTimeMillis() - mediaVideoVideoDeleteTimestampLong
            // A delete timestamp later than now gives a negative elapsed time and an empty label.
            // Otherwise whole hours, by integer division, are subtracted from 24. For example, a
            // video deleted 5.5 hours ago gives 5 hours, shown as <19h.
            if (elapsedMillis < 0L) {
                this.nameText.setText("")
            } else {
                this.nameText.setText("<" + (24 - elapsedMillis / DateUtils.HOUR_IN_MILLIS) + "h")
            }
        }
    }


    /**
     * Only this binding's own flags count, since it includes no other layout.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }

        }

        return false
    }


    override fun invalidateAll()

        : Unit {
        synchronized(this) {
            // Bit 4 alone selects both blocks in executeBindings: the listener and every view
            // driven by the wrapper.
            mDirtyFlags = (4).toLong()
        }


        super.requestRebind()
    }


}
