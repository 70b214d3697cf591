/*
 * Builds a preview of how a JPEG quality setting looks. It renders the preview drawable into a 360
 * by 640 bitmap and compresses it as JPEG at the given quality. It then decodes the bytes back and
 * posts the result to previewBitmap.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.CoroutineScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R
import java.io.ByteArrayOutputStream

internal class VideoSettingViewModelCompressBitmapClosure(
    private val viewModel: VideoSettingViewModel,
    private val context: Context,
    private val quality: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the drawable cannot be loaded, the method returns and nothing is posted.
        val drawable = ContextCompat.getDrawable(context, R.drawable.video_setting_preview) ?: return
        val source = drawable.toBitmap(360, 640, Bitmap.Config.ARGB_8888)
        val out = ByteArrayOutputStream()
        // quality runs from 0 to 100. Lower values leave more compression artefacts in the decoded
        // preview.
        source.compress(Bitmap.CompressFormat.JPEG, quality, out)
        val bytes = out.toByteArray()
        // postValue lets this run on a worker thread. Observers get the bitmap on the main thread.
        viewModel.previewBitmap.postValue(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}
