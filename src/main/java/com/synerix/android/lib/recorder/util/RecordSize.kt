package com.synerix.android.lib.recorder.util

import android.content.Context
import android.content.res.Configuration
import app.recorder.state.RecorderSettings
import com.synerix.android.recorder.base.config.VideoOrientation

private fun isLandscape(context: Context, settings: RecorderSettings): Boolean {
    return when (settings.getOrientation(context)) {
        VideoOrientation.Portrait -> false
        VideoOrientation.Landscape -> true
        VideoOrientation.Auto -> getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
    }
}

// real size of the display, turned to the video orientation
fun getDisplaySize(context: Context, settings: RecorderSettings): Pair<Int, Int> {
    val shortEdge = minOf(getScreenWidth(context), getScreenHeight(context))
    val longEdge = maxOf(getScreenWidth(context), getScreenHeight(context))
    return if (isLandscape(context, settings)) Pair(longEdge, shortEdge) else Pair(shortEdge, longEdge)
}

// video size: the short edge is the chosen resolution, at most the display's
fun getRecordSize(context: Context, settings: RecorderSettings): Pair<Int, Int> {
    val (width, height) = getDisplaySize(context, settings)
    val shortEdge = minOf(width, height)
    val longEdge = maxOf(width, height)
    val recordShort = settings.getResolution(context).resolution.coerceAtMost(shortEdge)
    val recordLong = longEdge * recordShort / shortEdge / 2 * 2
    return if (width > height) Pair(recordLong, recordShort) else Pair(recordShort, recordLong)
}
