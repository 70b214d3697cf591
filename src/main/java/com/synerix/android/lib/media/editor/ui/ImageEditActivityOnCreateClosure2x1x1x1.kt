/*
 * Wraps ImageEditActivity.exportMedia as a no-argument function, for places that expect a () ->
 * Unit.
 */
package com.synerix.android.lib.media.editor.ui

internal class ImageEditActivityOnCreateClosure2x1x1x1(private val activity: ImageEditActivity) : () -> Unit {
    override fun invoke() {
        activity.exportMedia()
    }
}
