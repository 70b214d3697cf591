/*
 * Declares a media player for editing: playback and seeking, trim and play-range setting, export
 * of a trimmed window to a Uri with a MIME type, and LiveData for duration and background-music
 * info. startExport takes Float trim bounds, while setTrim takes Long ones.
 */
package media.editor.api

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.synerix.android.lib.media.editor.data.BGMInfo
import media.range.RangeInfo
import media.range.TrimInfo

interface PlayerController {

    val duration: MutableLiveData<Long>

    fun isPlaying(): Boolean

    fun seekTo(start: Long)

    fun pause()

    fun stop()

    fun setTrim(start: Long, end: Long)

    fun setSize(width: Int, height: Int)

    fun startExport(
        trimStart: Float,
        trimEnd: Float,
        uri: Uri?,
        mimeType: String
    )

    val bgmInfo: MutableLiveData<BGMInfo>

    fun getRange(): RangeInfo?

    fun getTrimInfo(): TrimInfo?

    fun setPlayRange(start: Int, duration: Int)

}
