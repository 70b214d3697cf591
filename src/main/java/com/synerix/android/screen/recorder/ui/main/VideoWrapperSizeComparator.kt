package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import com.google.android.gms.internal.ads.nu1
import java.util.Comparator

/**
 * 文件大小比较
 */
class VideoWrapperSizeComparator<T> : Comparator<MediaVideoWrapper> {
    override fun compare(o1: MediaVideoWrapper, o2: MediaVideoWrapper): Int {
        return nu1.a(o2.video.size, o1.video.size)
    }
}
