package com.synerix.android.lib.recorder.impl

import android.graphics.Bitmap

object ScreenshotFormat {

    /**
     * The saved file name ends in .jpg, so this must stay JPEG.
     */
    val JPEG_FORMAT: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

}
