package com.synerix.android.admob.event

/**
 * type: int
 * 0:成功
 * 1:缓存未加载完成
 * 2:缓存加载失败
 * 3:展示频次限制
 * 4:缓存过期
 **/
enum class AnalysisStatus(val value: Int) {
    SUCCESS(0),
    LOAD_NOT_COMPLETED(1),
    LOAD_FAILED(2),
    FREQUENCY_LIMIT(3),
    CACHE_EXPIRED(4),
    /**
     * Codes 5 and 6 go beyond the list above.
     */
    SHOW_RATE_BOX(5),
    SCENE_ABSENT(6);
}
