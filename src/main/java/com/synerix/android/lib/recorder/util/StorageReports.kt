package com.synerix.android.lib.recorder.util

import analytics.EventTracker

// free space (bytes) when a recording starts, in MB
fun Long.reportStatistic() {
    val size = this
    EventTracker.onEvent("dev_record_available_space") {
        putLong("size", size / 1048576)
    }
}

fun Long.reportRemainingBytes() {
    val remaining = this
    EventTracker.onEvent("dev_record_no_remaining_space") {
        putLong("size", remaining)
    }
}
