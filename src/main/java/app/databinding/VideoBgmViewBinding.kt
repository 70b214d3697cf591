/*
 * Gives typed access to the views of a panel with a bgm row and an origin volume row, each found
 * once by id under the given root when the object is built. Each property has a non-null type, so
 * a root that lacks any of these ids makes construction throw instead of leaving a null field.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class VideoBgmViewBinding(val root: View) {

    val emptyView: View = root.findViewById(R.id.bgm_empty_view)

    val infoView: View = root.findViewById(R.id.bgm_info_view)

    val nameView: TextView = root.findViewById(R.id.bgm_name_view)

    val deleteButton: ImageView = root.findViewById(R.id.bgm_delete_button)

    val bgmLayout: View = root.findViewById(R.id.bgm_volume_layout)

    val progressView: SeekBar = root.findViewById(R.id.bgm_volume_seek_bar)

    val tvVolume: TextView = root.findViewById(R.id.bgm_volume_text)

    val volumeLayout: View = root.findViewById(R.id.origin_volume_layout)

    val volumeSeekBar: SeekBar = root.findViewById(R.id.origin_volume_seek_bar)

    val volumeText: TextView = root.findViewById(R.id.origin_volume_text)

    val resetButton: ImageView = root.findViewById(R.id.origin_volume_reset)

    val sureButton: ImageView = root.findViewById(R.id.bgm_sure_button)
}
