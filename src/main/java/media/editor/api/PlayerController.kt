package media.editor.api

import android.net.Uri
import androidx.lifecycle.y_2
import com.synerix.android.lib.media.editor.data.BGMInfo
import media.range.RangeInfo
import media.range.TrimInfo

interface PlayerController {

    val duration: y_2<*>

    fun isPlaying(): Boolean

    fun seekTo(start: Long)

    fun pause()

    fun stop()

    fun setTrim(start: Long, end: Long)

    fun setSize(width: Int, height: Int)

    fun startExport(
        trimStart: Float,
        trimEnd: Float,
        uri: Uri,
        mimeType: String?
    )

    val bgmInfo: y_2<BGMInfo>

    val range: RangeInfo

    val trimInfo: TrimInfo

}
