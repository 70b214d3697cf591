/*
 * Uses a string label as the image source for a layout with two image views. When the label
 * changes or on a full rebind, a non-empty label is loaded through Glide into secondImage and
 * center-cropped. State is a two-bit mDirtyFlags that setVariable and invalidateAll set and
 * executeBindings consumes. No observable fields or click listeners are involved.
 */
package app.ui.delete

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.DataBindingComponent
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class DeleteIconBinding private constructor(
    root: View,
    _bindingComponent: DataBindingComponent?,
    boundResources: Array<out Any?>,
) : ImagePairBaseBinding(_bindingComponent, root, boundResources[2] as ImageView, boundResources[1] as ImageView
) {
    // The layout's views are mapped once and shared by the base binding and the init block.
    constructor(root: View, _bindingComponent: DataBindingComponent?) : this(
        root,
        _bindingComponent,
        mapBindings(_bindingComponent, root, 3, null, sViewsWithIds),
    )

    override fun onFieldChange(localFieldId: Int, body: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Bit 1 means the label was set and bit 2 means a full rebind. Starting at -1 sets both for
     * the first pass.
     */
    var mDirtyFlags: Long = -1

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            // Variable id 6 carries the label. Any other id is refused with false.
            6 -> {
                mLabel = variable as String?
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1
                }
                notifyPropertyChanged(6)
                requestRebind()
                return true
            }
            else -> return false
        }
    }

    /**
     * Slots 1 and 2 went to the base binding in swapped order. Slot 0 is the root layout.
     */
    init {
        this.secondImage.tag = null
        (boundResources[0] as RelativeLayout).tag = null
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Assigns bit 2 rather than OR-ing it in. Either bit still triggers the image load.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        val label: String? = this@DeleteIconBinding.mLabel

        // Either bit reloads the image. For example, setting only the label gives 1 and 3 = 1. A
        // null or empty label loads nothing, so the image keeps its last content.
        if ((dirtyFlags and 3L) != 0L) {
            val image = secondImage
            if (!TextUtils.isEmpty(label)) {
                val request = Glide.with(image.context).load(label)
                (request.centerCrop() as RequestBuilder<*>).into(image)
            }
        }
    }
    /**
     * Only deleteIv is found by id, as slot 2 of the 3 bound views.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray?

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.deleteIv, 2)
        }
    }
}
