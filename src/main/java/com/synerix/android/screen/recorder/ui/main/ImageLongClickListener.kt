/*
 * Long-pressing an image item toggles the main activity between image edit mode and normal mode,
 * chosen by whether the item's model reports all selected.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View

class ImageLongClickListener(val holder: ImagesFragment.ImageViewHolder, val fragment: ImagesFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // An unbound item leaves the long press unconsumed by returning false.
        val viewModle = holder.binding.itemModel ?: return false
        if (viewModle.allSelected.get()) {
            (fragment.activity as? MainActivity)?.setEditMode(EditMode.Normal)
        } else {
            (fragment.activity as? MainActivity)?.setEditMode(EditMode.ImageEdit)
        }
        // Returning true consumes the press, so no click follows it.
        return true
    }
}
