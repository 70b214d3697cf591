/*
 * On a click, exports the trimmed background music of the edit screen using its volume and
 * position settings. It then detaches the video listener and refreshes the entrance views.
 */
package listeners

import android.view.View
import com.synerix.android.lib.media.editor.MediaEditor
import com.synerix.android.lib.media.editor.ui.MediaEditActivity

class BgmTrimClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The target must be a MediaEditActivity, or the cast throws.
        val activity = target as MediaEditActivity
        // Nothing happens when there is no bgm view.
        val bgmView = activity.bgmView ?: return
        // Progress values are scaled by 100. For example, a volume progress of 80 becomes 0.8f.
        MediaEditor.getTrimEditor().startExport(
            bgmView.mBinding.volumeSeekBar.progress / 100f,
            bgmView.mBinding.progressView.progress / 100f,
            bgmView.musicUri,
            bgmView.musicName
        )
        activity.mBinding.recorderVideoView.setOnVideoListener(null)
        activity.refreshEntranceViews()
    }
}
