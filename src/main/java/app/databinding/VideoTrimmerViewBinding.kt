package app.databinding

import android.widget.ImageView
import android.widget.LinearLayout

class VideoTrimmerViewBinding(
    @JvmField val editCancelIv: ImageView,
    @JvmField val editOkIv: ImageView,
    @JvmField val seekBarLayout: LinearLayout,
    @JvmField val videoFramesLl: LinearLayout
)
