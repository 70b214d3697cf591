/*
 * Adds horizontal gaps between RecyclerView items. Only adapter position 0 gets left spacing, and
 * every item gets right spacing, so neighbours never get a doubled gap.
 */
package com.synerix.android.lib.feedback

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing
        }
        outRect.right = spacing
    }
}
