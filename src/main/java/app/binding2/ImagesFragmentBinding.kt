/*
 * Binds the image list screen to its view model. It watches the mediaList LiveData, hands each
 * non-null list to the RecyclerView's adapter, and shows the empty icon only while the list is
 * empty or missing. setViewModel and LiveData emissions set bits in dirtyFlags and request a
 * rebind. executeBindings clears those bits and applies the result.
 */
package app.binding2

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.screen.recorder.ui.main.ImagesFragment
import com.synerix.android.screen.recorder.ui.main.ImagesViewModel
import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import vidma.screenrecorder.videorecorder.videoeditor.lite.BR
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ImagesFragmentBinding private constructor(
    _bindingComponent: DataBindingComponent?, root: View,
    bindings: Array<Any?>
) : MainListBaseBinding(_bindingComponent, root, bindings[2] as ImageView, bindings[1] as RecyclerView) {
    /**
     * Pending-change bits, guarded by this object's lock: 0x1 mediaList emitted, 0x4 view model
     * set, 0x8 full refresh. The mask 0xd tested in executeBindings is their union.
     */
    var dirtyFlags: Long = -1
    private fun onChangeViewModelMediaList(
        LiveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (15 == variableId) {
            // The content view is stored without setting a dirty bit or requesting a rebind,
            // because executeBindings never reads it.
            contentView = variable as View?
        } else if (17 == variableId) {
            setViewModel(variable as ImagesViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setViewModel(viewModel: ImagesViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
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
        val viewModel = this.viewModel
        var mediaListImagesFragmentSize = 0
        var mediaList: LiveData<List<MediaImageWrapper>>? = null
        var value: List<MediaImageWrapper>? = null
        if (dirtyFlags and 0xdL != 0L) {
            if (viewModel != null) {
                mediaList = viewModel.mediaList
            }
            // Observing LiveData this way also needs a lifecycle owner set on the binding.
            // Registering null drops any earlier observation.
            updateLiveDataRegistration(0, mediaList)
            value = if (mediaList != null) mediaList.value else null
            val imagesFragmentSize = value?.size ?: 0
            val imagesFragmentSizeJavaLangObjectNull = imagesFragmentSize > 0
            if (dirtyFlags and 0xdL != 0L) {
                if (imagesFragmentSizeJavaLangObjectNull) {
                    dirtyFlags = dirtyFlags or 0x20L
                } else {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }
            // mediaListImagesFragmentSize stays 0, which equals View.VISIBLE, unless the list has
            // items. Example: a list of 3 gives GONE, while an empty or null list leaves the icon
            // visible.
            if (imagesFragmentSizeJavaLangObjectNull) {
                mediaListImagesFragmentSize = View.GONE
            }
        }
        if (dirtyFlags and 0xdL != 0L) {
            emptyIcon.visibility = mediaListImagesFragmentSize
            if (value != null) {
                // The safe cast skips submission when the adapter is missing or of another type. A
                // null list is never submitted, so the last submitted list stays on screen.
                val imageAdapter = itemList.adapter as? ImagesFragment.ImageAdapter
                imageAdapter?.submitList(value)
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return (dirtyFlags != 0L)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Overwrites all bits with 0x8, which lies inside the 0xd mask, so the next pass
            // reapplies everything.
            dirtyFlags = 0x8L
        }
        super.requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelMediaList(
                `object` as LiveData<*>?, fieldId
            )
        }
        return false
    }

    /**
     * Maps three views: the root ConstraintLayout at 0, the RecyclerView at 1 and the empty icon
     * at 2.
     */
    constructor(root: View, _bindingComponent: DataBindingComponent?) : this(
        _bindingComponent,
        root,
        ViewDataBinding.mapBindings(
            _bindingComponent, root, 3, null, null
        )
    )

    init {
        emptyIcon.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        itemList.tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }
}
