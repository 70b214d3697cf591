/*
 * An image view that makes itself square when exactly one side is fixed, using that side's size
 * for both width and height. When both sides are exact, or neither is, it uses the normal
 * AppCompatImageView measurement.
 */
package com.synerix.android.screen.recorder.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView(context: Context?, attrs: AttributeSet?) : AppCompatImageView(context!!, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        when {
            // Example: width EXACTLY 300 and height AT_MOST 500 gives 300x300. The height mode's
            // limit is not applied to the copied size.
            widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY -> {
                width = widthSize
                height = widthSize
            }
            heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY -> {
                width = heightSize
                height = heightSize
            }
            else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
        }
        setMeasuredDimension(width, height)
    }
}
