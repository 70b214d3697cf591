/*
 * Outcome codes, each carrying a fixed Int: SUCCESS is 0, the others 1 to 6.
 */
package com.android.synerix.ad.framework.event

enum class AnalysisStatus(val value: Int) {
    SUCCESS(0),
    LOAD_NOT_COMPLETED(1),
    LOAD_FAILED(2),
    FREQUENCY_LIMIT(3),
    CACHE_EXPIRED(4),
    SHOW_RATE_BOX(5),
    SCENE_ABSENT(6)
}
