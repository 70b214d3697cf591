package recorder.glance

import androidx.recyclerview.widget.r_2
import com.synerix.android.recorder.base.app.RecorderBean

data class VideoGlanceModel(
    val recorderBean: RecorderBean,
    val space: Boolean
) {

    companion object {

        @JvmField
        val DIFF_CALLBACK: r_2.e_2<VideoGlanceModel> =
            object : r_2.e_2<VideoGlanceModel>() {

                override fun b(
                    oldItem: VideoGlanceModel,
                    newItem: VideoGlanceModel
                ): Boolean {
                    return oldItem.recorderBean == newItem.recorderBean &&
                            oldItem.space == newItem.space
                }

                override fun a(
                    oldItem: VideoGlanceModel,
                    newItem: VideoGlanceModel
                ): Boolean =
                    oldItem.recorderBean == newItem.recorderBean &&
                            oldItem.space == newItem.space
            }
    }
}
