/*
 * Acts as a player controller that only records state and plays nothing. seekTo writes the
 * requested position into the duration LiveData. setTrim and setPlayRange store a trim range,
 * setSize stores a range, and startExport publishes the volume and file settings through bgmInfo.
 * stop resets every field and publishes default settings.
 */
package com.synerix.android.lib.media.editor.impl

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import media.editor.api.PlayerController
import com.synerix.android.lib.media.editor.data.BGMInfo
import media.range.RangeInfo
import media.range.TrimInfo

class MediaBgmImpl : PlayerController {
    override val duration: MutableLiveData<Long> = MutableLiveData(0)

    override fun seekTo(ms: Long) {
        duration.value = ms
    }

    private var clipRange: TrimInfo? = null
        set(value) {
            field = value
        }
    override val bgmInfo = MutableLiveData<BGMInfo>()

    override fun getTrimInfo(): TrimInfo? {
        return clipRange
    }

    override fun setTrim(startTimeMs: Long, endTimeMs: Long) {
        // Integer division floors both ends to whole seconds, so 1999 becomes 1000 and 5500
        // becomes 5000.
        val start = (startTimeMs / 1000) * 1000
        val end = (endTimeMs / 1000) * 1000
        clipRange = TrimInfo(start, end)
    }

    override fun startExport(originVolume: Float, bgmVolume: Float, uri: Uri?, filePath: String) {
        val bgm = BGMInfo(originVolume, bgmVolume, uri, filePath)
        bgmInfo.value = bgm
    }


    var size: RangeInfo? = null
        set(value) {
            field = value
        }

    override fun getRange(): RangeInfo? {
        return size
    }

    override fun setSize(rangeL: Int, rangeR: Int) {
        size = RangeInfo(rangeL, rangeR)
    }

    override fun setPlayRange(start: Int, duration: Int) {
        // Only fills in a trim when none exists, so an earlier setTrim wins; start 2500 with
        // duration 3000 gives TrimInfo(2000, 5000).
        if (clipRange == null) {
            setTrim(start.toLong(), (start + duration).toLong())
        }
    }

    var ready = false
    override fun isPlaying(): Boolean {
        return ready
    }

    override fun pause() {
        ready = true
    }

    override fun stop() {
        duration.value = 0
        clipRange = null
        size = null
        ready = false
        // Observers receive default volumes of 1.0 and 0.2 rather than an empty value.
        bgmInfo.value = BGMInfo(1.0f, 0.2f, null, "")
    }
}
