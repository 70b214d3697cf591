/*
 * Orders MediaImageWrapper items newest first by data.added, since the second argument is compared
 * against the first.
 */
package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import java.util.Comparator

class MediaAddedComparator<T> : Comparator<T> {
    override fun compare(t1: T?, t2: T?): Int =
        compareValues((t2 as MediaImageWrapper).data.added, (t1 as MediaImageWrapper).data.added)
}
