/*
 * Fills a Bundle with the brush view's stored color and stroke size; with no brush view, size
 * becomes the text "null".
 */
package com.synerix.android.lib.brush.widget

import android.os.Bundle

internal class BrushColorReportLambda(
    private val colorView: BrushColorView
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("color", colorView.brushView?.getColorStr())

        bundle.putString("size", colorView.brushView?.getPaintSize().toString())
    }
}
