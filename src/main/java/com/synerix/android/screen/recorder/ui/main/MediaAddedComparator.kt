package com.synerix.android.screen.recorder.ui.main

import com.synerix.android.screen.recorder.ui.model.MediaImageWrapper
import com.google.android.gms.internal.ads.nu1
import java.util.Comparator

class MediaAddedComparator<T> : Comparator<T> {
    override fun compare(t1: T?, t2: T?): Int =
        nu1.a((t2 as MediaImageWrapper).image.added, (t1 as MediaImageWrapper).image.added)
}
