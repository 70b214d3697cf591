/*
 * Page transformer for ViewPager that shrinks and fades the pages beside the current one. Pages
 * within one page width of the centre scale down to 0.85 and fade down to 0.5 alpha; pages farther
 * out are hidden.
 */
package ui.pager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.absoluteValue

class ScalePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        val scale = 0.85f
        val pageHeight = page.height

        // Pages more than one page away on either side are hidden
        if (position < -1) {
            page.alpha = 0F
        } else if (position <= 1) {
            // Worked example: position 0.1 gives max(0.85, 0.9) = 0.9, and alpha is 0.5 + 0.05 /
            // 0.15 × 0.5 ≈ 0.67; from |position| 0.15 onward the scale stays at 0.85 and alpha at
            // 0.5.
            val scaleFactor = scale.coerceAtLeast(1 - position.absoluteValue)
            val scaleValue = 1 - scaleFactor
            val horizontalDisplacement = pageWidth * scaleValue / 2
            val verticalDisplacement = pageHeight * scaleValue / 2 / 2
            // Worked example: width 1000, height 2000 and factor 0.85 give shifts of 75 and 150,
            // so a left page moves −75 and a right page moves 225.
            page.translationX = if (position < 0) {
                horizontalDisplacement - verticalDisplacement
            } else {
                horizontalDisplacement + verticalDisplacement
            }
            page.scaleY = scaleFactor
            page.scaleX = scaleFactor

            page.alpha = (0.5f
                    + (scaleFactor - scale)
                    / (1 - scale) * (1 - 0.5f))
        } else {
            page.alpha = 0F
        }
    }
}
