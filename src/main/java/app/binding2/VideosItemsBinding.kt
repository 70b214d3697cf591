/*
 * Binds one video list item to a MediaVideoWrapper and a VideoViewModel. The model's select mode
 * switches between the checkbox and the play icon, and its selected-states map drives the checkbox
 * and the selected icon. The item fills the thumbnail, the background, the texts and the repair
 * status. Each input sets its own bit in mDirtyFlags and requests a rebind, and executeBindings
 * clears the bits and updates only the view groups whose mask matches.
 */
package app.binding2

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.synerix.android.lib.recorder.util.loadStatusImage
import com.synerix.android.recorder.base.ClickDebounce
import com.synerix.android.screen.recorder.ui.main.VideoViewModel
import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.synerix.android.screen.recorder.util.setDurationText
import com.synerix.android.screen.recorder.util.setItemBackground
import com.kproduce.roundcorners.RoundImageView
import thumbnail.ThumbnailInfo
import vidma.screenrecorder.videorecorder.videoeditor.lite.BR
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideosItemsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindingViews: Array<Any?>
) : VideoSelectItemBindingBase(
    bindingComponent,
    view,
    bindingViews[1] as CheckBox,
    bindingViews[2] as ImageView,
    bindingViews[3] as ImageView,
    bindingViews[4] as ImageView,
    bindingViews[5] as RoundImageView,
    bindingViews[6] as TextView,
    bindingViews[7] as TextView,
    bindingViews[8] as TextView,
    bindingViews[9] as TextView,
    bindingViews[10] as TextView,
    bindingViews[11] as TextView,
) {

    /**
     * Bits: 0x1 select mode changed, 0x2 selected states changed, 0x4 item set, 0x8 view model
     * set, 0x10 invalidateAll. init replaces the -1 start with 0x10.
     */
    var mDirtyFlags: Long = -1

    val itemRoot: ConstraintLayout

    constructor(
        view: View,
        bindingComponent: DataBindingComponent?,
    ) : this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, null, null))

    init {
        itemRoot = bindingViews[0] as ConstraintLayout
        itemRoot.tag = null
        selectCheckBox.tag = null
        playIcon.tag = null
        selectedIcon.tag = null
        coverImage.tag = null
        thumbnailView.tag = null
        titleText.tag = null
        durationText.tag = null
        sizeText.tag = null
        dateText.tag = null
        nameText.tag = null
        statusText.tag = null
        // Tagging the root with this binding lets it be looked up from the view, and invalidateAll
        // then schedules the first full bind.
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    private fun onChangeViewModelSelectMode(fieldId: Int): Boolean {
        // Only fieldId BR._all sets the flag. Any other field id returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSelectedStates(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Local ids 0 and 1 are the slots that executeBindings registers for selectMode and
     * selectedStates.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean =
        when (localFieldId) {
            0 -> onChangeViewModelSelectMode(fieldId)
            1 -> onChangeViewModelSelectedStates(fieldId)
            else -> false
        }

    /**
     * Id 14 stores the item under bit 0x4, and id 17 goes through setViewModel. Any other id
     * returns false with no flag set and no rebind.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var boundFlag: Boolean
        when (variableId) {
            14 -> {
                this.mediaVideo = value as MediaVideoWrapper?
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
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
     * Bit 0x8 is in the 0x19 and 0x1e masks, so the next bind re-registers slots 0 and 1 on the
     * new model's observables but leaves the item views alone.
     */
    fun setViewModel(value: VideoViewModel?) {
        this.viewModel = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    override fun executeBindings() {
        var localDirtyFlags: Long
        synchronized(this) {
            localDirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val localItem = mediaVideo
        val viewModel = viewModel
        // These defaults apply when the model or its select mode is null: checkbox hidden, play
        // icon shown, unchecked.
        var selectModeVisibility = View.GONE
        var playIconVisibility = View.VISIBLE
        var checked = false
        var thumbnailInfo: ThumbnailInfo? = null

        // 0x19 is invalidate 0x10, model 0x8 and select mode 0x1. For example, toggling selectMode
        // sets only 0x1, so of all the blocks only this one and its visibility writes run.
        if (localDirtyFlags and 0x19L != 0L) {
            val viewModelSelectMode: ObservableBoolean? = viewModel?.selectMode
            // Switches slot 0 to the current ObservableBoolean, or drops the old one when null, so
            // later toggles reach onFieldChange with id 0.
            updateRegistration(0, viewModelSelectMode)
            if (viewModelSelectMode != null && viewModelSelectMode.get()) {
                selectModeVisibility = View.VISIBLE
                playIconVisibility = View.GONE
            }
        }
        // 0x1e covers invalidate, model, item and map changes, because the checked state depends
        // on both the map and the item's id.
        if (localDirtyFlags and 0x1eL != 0L) {
            val viewModelSelectedStates: ObservableArrayMap<Int, Boolean>? = viewModel?.selectedStates
            updateRegistration(1, viewModelSelectedStates)
            if (localItem != null) {
                // A missing map entry gives null, which safeUnbox turns into false.
                checked = ViewDataBinding.safeUnbox(viewModelSelectedStates?.get(localItem.data.id))
            }
        }
        // 0x14 is item 0x4 or invalidate 0x10. With a null item these views keep whatever they
        // showed before.
        if (localDirtyFlags and 0x14L != 0L && localItem != null) {
            thumbnailInfo = ThumbnailInfo(localItem.data.uri, localItem.data.repairState)
        }

        if (localDirtyFlags and 0x19L != 0L) {
            this.selectCheckBox.visibility = selectModeVisibility
            this.playIcon.visibility = playIconVisibility
        }
        if (localDirtyFlags and 0x1eL != 0L) {
            // Writes only when the state differs, which avoids a redundant setChecked.
            if (this.selectCheckBox.isChecked != checked) {
                this.selectCheckBox.isChecked = checked
            }
            this.selectedIcon.visibility = if (checked) View.VISIBLE else View.GONE
        }
        if (localDirtyFlags and 0x14L != 0L && localItem != null) {
            this.thumbnailView.loadStatusImage(thumbnailInfo)
            setItemBackground(this.itemRoot, localItem)
            setDurationText(this.titleText, localItem.data.duration)
            TextViewBindingAdapter.setText(this.nameText, localItem.baseName)
            TextViewBindingAdapter.setText(this.durationText, localItem.data.resolution)
            this.sizeText.setText(ClickDebounce.formatSize(localItem.data.size))
            // Any repairState other than 0 shows the status text.
            this.statusText.visibility = if (localItem.data.repairState != 0) View.VISIBLE else View.GONE
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        super.requestRebind()
    }
}
