/*
 * Sorts videos by data.size, largest first, because the arguments are swapped. For example, sizes
 * 100 and 300 put 300 first. Nulls sort last.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import java.util.Comparator

/**
 * 文件大小比较
 */
class VideoWrapperSizeComparator<T> : Comparator<MediaVideoWrapper> {
    override fun compare(o1: MediaVideoWrapper, o2: MediaVideoWrapper): Int {
        return compareValues(o2.data.size, o1.data.size)
    }
}
