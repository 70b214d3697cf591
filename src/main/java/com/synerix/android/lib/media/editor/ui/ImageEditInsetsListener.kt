/*
 * Applies system bar insets to the image editor. The status bar's top inset becomes the toolbar's
 * top margin, and the navigation bar's bottom inset becomes the bottom margin of both the share
 * and delete buttons.
 */
package com.synerix.android.lib.media.editor.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams

class ImageEditInsetsListener(val activity: ImageEditActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Margins are written only when they differ, so a repeated pass with the same insets (top
        // 63 with the margin already 63) changes no layout params.
        if (activity.binding.toolBar.marginTop != top) {
            activity.binding.toolBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = top
            }
        }
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        if (activity.binding.ivShare.marginBottom != bottom) {
            activity.binding.ivShare.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = bottom
            }
        }
        if (activity.binding.ivDelete.marginBottom != bottom) {
            activity.binding.ivDelete.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = bottom
            }
        }
        // Returns CONSUMED, so the insets are not passed further down the view tree.
        return WindowInsetsCompat.CONSUMED
    }
}
