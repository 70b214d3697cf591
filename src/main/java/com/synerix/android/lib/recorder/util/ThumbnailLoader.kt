/*
 * Loads a thumbnail's URI into this ImageView with Glide and MemoryMonitor's request options, at
 * half alpha when repairState is nonzero; null info leaves the view unchanged.
 */
package com.synerix.android.lib.recorder.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import memory.MemoryMonitor
import thumbnail.ThumbnailInfo

fun ImageView.loadStatusImage(info: ThumbnailInfo?) {
    if (info == null) {
        return
    }
    alpha = if (info.repairState != 0) 0.5f else 1.0f
    Glide.with(this).load(info.uri).apply(MemoryMonitor.requestOptions()).into(this)
}
