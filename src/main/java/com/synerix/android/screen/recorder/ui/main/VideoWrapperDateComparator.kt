/*
 * Sorts videos by data.added in descending order by swapping the arguments. For example, with
 * added values 5 and 9, compareValues(9, 5) is positive, so 9 comes first. Nulls sort last.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaVideoWrapper
import java.util.Comparator

/**
 * 日期比较
 */
class VideoWrapperDateComparator<T> : Comparator<MediaVideoWrapper> {
    override fun compare(o1: MediaVideoWrapper, o2: MediaVideoWrapper): Int {
        return compareValues(o2.data.added, o1.data.added)
    }
}
