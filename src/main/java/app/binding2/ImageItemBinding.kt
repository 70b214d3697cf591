/*
 * Binds one image cell of a grid: a thumbnail, an icon shown for new items and a selection
 * checkbox. setVariable and setItemState store the item or the view state, set a bit in dirtyFlags
 * and request a rebind. Changes to registered observables arrive through onFieldChange and set
 * their own bits. executeBindings takes and clears the bits under the lock, then recomputes and
 * touches only the views whose inputs changed. The init block ends with invalidateAll, so the
 * first pass updates every view.
 */
package app.binding2

import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import com.synerix.android.recorder.storage.media.MediaImage
import com.synerix.android.screen.recorder.ui.main.ImagesViewModel
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import com.synerix.android.screen.recorder.ui.view.SquareImageView
import com.bumptech.glide.Glide
import memory.MemoryMonitor
import vidma.screenrecorder.videorecorder.videoeditor.lite.BR
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ImageItemBinding private constructor(
    _bindingComponent: DataBindingComponent?, root: View,
    bindings: Array<Any?>
) : MediaItemBinding(
    _bindingComponent, root, bindings[3] as CheckBox,
    bindings[1] as SquareImageView, bindings[2] as ImageView
) {
    /**
     * Bit set of pending changes, guarded by this object's lock: 0x1 allSelected changed, 0x2
     * selectionMap changed, 0x4 item set, 0x8 view state set, 0x10 full refresh. It starts at -1
     * until init replaces it with 0x10.
     */
    var dirtyFlags: Long = -1
    private fun onChangeItemModelMultiSelMode(
        ObservableBoolean: ObservableBoolean?,
        fieldId: Int
    ): Boolean {
        // Only a whole-object change (BR._all) marks the checkbox visibility dirty. Other field
        // ids return false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Called for registration slot 1, the selectionMap, and sets 0x2 so the checked state is
     * recomputed.
     */
    fun onChangeItemModelSelected(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Id 5 stores the item and id 17 the view state; any other id is rejected by returning
        // false.
        if (5 == variableId) {
            mediaItem = variable as MediaImageWrapper?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            notifyPropertyChanged(5)
            super.requestRebind()
        } else if (17 == variableId) {
            setItemState(variable as ImagesViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    fun setItemState(viewState: ImagesViewModel?) {
        itemModel = viewState
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val mediaItem = this.mediaItem
        val viewState = itemModel
        var typeIconMediaItemIsNew: Int
        var uri: Uri?
        var imageId: Int

        // 0x1e covers every bit that can change the item or the selection. Example: only
        // setVariable(5, item) ran, so dirtyFlags is 0x4. Both 0x1e and 0x14 match, so the
        // thumbnail and new icon are refreshed, but 0x19 does not match, so the checkbox
        // visibility is left untouched.
        if (dirtyFlags and 0x1eL != 0L) {
            if (dirtyFlags and 0x14L != 0L) {
                val aBoolean =
                    if (mediaItem != null) mediaItem.isNew else false
                if (dirtyFlags and 0x14L != 0L) {
                    if (aBoolean) {
                        dirtyFlags = dirtyFlags or 0x40L
                    } else {
                        dirtyFlags = dirtyFlags or 0x20L
                    }
                }
                // A null item counts as not new, which gives INVISIBLE.
                typeIconMediaItemIsNew = if (!aBoolean) View.INVISIBLE else View.VISIBLE
            } else {
                typeIconMediaItemIsNew = 0
            }
            val image: MediaImage? = if (mediaItem != null) mediaItem.data else null
            // The uri is read only when the item itself changed. imageId is still computed on a
            // selection-only change (0x2), because it is the lookup key for the checked state.
            uri = if (dirtyFlags and 0x14L != 0L && image != null) image.uri else null
            imageId = if (image != null) image.id else 0
        } else {
            uri = null
            imageId = 0
            typeIconMediaItemIsNew = 0
        }
        var selectCheckBoxVisibility: Int
        var checked: Boolean
        if (dirtyFlags and 0x1fL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                val viewStateMultiSelMode =
                    if (viewState != null) viewState.allSelected else null
                // Registering slot 0 makes later changes to this observable arrive in
                // onFieldChange; registering null drops the earlier registration.
                updateRegistration(0, viewStateMultiSelMode)
                val multiSelMode =
                    if (viewStateMultiSelMode != null) viewStateMultiSelMode.get() else false
                if (dirtyFlags and 0x19L != 0L) {
                    if (multiSelMode) {
                        dirtyFlags = dirtyFlags or 0x100L
                    } else {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                }
                // Without a view state, or with allSelected false, the checkbox is GONE.
                selectCheckBoxVisibility = if (!multiSelMode) View.GONE else View.VISIBLE
            } else {
                selectCheckBoxVisibility = 0
            }
            if (dirtyFlags and 0x1eL != 0L) {
                val viewStateSelected =
                    if (viewState != null) viewState.selectionMap else null
                updateRegistration(1, viewStateSelected)
                // A missing map or a missing entry unboxes to false, so the box is left unchecked.
                checked = ViewDataBinding.safeUnbox(viewStateSelected?.get(imageId))
            } else {
                checked = false
            }
        } else {
            checked = false
            selectCheckBoxVisibility = 0
        }
        if (dirtyFlags and 0x1eL != 0L) {
            // The box is written only when its value differs, so it is never re-set to the value
            // it already shows.
            if (selectCheckBox.isChecked != checked) {
                selectCheckBox.isChecked = checked
            }
        }
        if (dirtyFlags and 0x19L != 0L) {
            selectCheckBox.setVisibility(selectCheckBoxVisibility)
        }
        if (dirtyFlags and 0x14L != 0L) {
            Glide.with(thumbnailView).load(uri).apply(MemoryMonitor.requestOptions()).into(thumbnailView)
            typeIcon.setVisibility(typeIconMediaItemIsNew)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return (dirtyFlags != 0L)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This replaces all bits rather than adding one. Every mask in executeBindings
            // includes 0x10, so the next pass refreshes every view.
            dirtyFlags = 0x10L
        }
        super.requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeItemModelMultiSelMode(
                    `object` as ObservableBoolean?, fieldId
                )
            }
            1 -> {
                return onChangeItemModelSelected(fieldId)
            }
        }
        return false
    }

    /**
     * Maps four views from the inflated layout: the root card at index 0, then the thumbnail, icon
     * and checkbox that are passed to the parent constructor.
     */
    constructor(root: View, _bindingComponent: DataBindingComponent?) : this(
        _bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            _bindingComponent, root, 4, null, null
        )
    )

    init {
        selectCheckBox.tag = null
        thumbnailView.tag = null
        typeIcon.tag = null
        (bindings[0] as CardView).tag = null
        // Storing the binding under R.id.dataBinding lets it be found again from its root view.
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }
}
