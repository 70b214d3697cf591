/*
 * Wraps a RecorderBean together with a space flag as one RecyclerView row, and supplies the
 * DiffUtil callback that compares two rows by both fields.
 */
package recorder.glance

import androidx.recyclerview.widget.DiffUtil
import com.synerix.android.recorder.base.app.RecorderBean

data class VideoGlanceModel(
    val recorderBean: RecorderBean,
    val space: Boolean
) {

    companion object {

        @JvmField
        val DIFF_CALLBACK: DiffUtil.ItemCallback<VideoGlanceModel> =
            object : DiffUtil.ItemCallback<VideoGlanceModel>() {

                override fun areContentsTheSame(
                    oldItem: VideoGlanceModel,
                    newItem: VideoGlanceModel
                ): Boolean {
                    return oldItem.recorderBean == newItem.recorderBean &&
                            oldItem.space == newItem.space
                }

                // This is the same test as areContentsTheSame, so a change to either field makes
                // DiffUtil treat the row as removed and re-inserted rather than updated in place.
                override fun areItemsTheSame(
                    oldItem: VideoGlanceModel,
                    newItem: VideoGlanceModel
                ): Boolean =
                    oldItem.recorderBean == newItem.recorderBean &&
                            oldItem.space == newItem.space
            }
    }
}
