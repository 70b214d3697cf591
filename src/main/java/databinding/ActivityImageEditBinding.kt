/*
 * Inflates the image edit layout and finds its pager, toolbar, share and delete icons, and edit
 * group by id. All of them are handed to one holder whose fields are fixed at construction.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

class ActivityImageEditBinding(
    val root: ConstraintLayout,
    val imgVp: ViewPager2,
    val toolBar: Toolbar,
    val ivShare: ImageView,
    val ivDelete: ImageView,
    val gEdit: Group
) {

    companion object {

        fun inflate(inflater: LayoutInflater): ActivityImageEditBinding {
            // The layout is inflated with no parent and is not attached, so the caller must attach
            // root itself. If an id is missing from the layout, construction fails, because every
            // field is a non-null Kotlin type.
            val root = inflater.inflate(R.layout.activity_image_edit, null, false) as ConstraintLayout
            return ActivityImageEditBinding(
                root,
                root.findViewById(R.id.img_vp),
                root.findViewById(R.id.tool_bar),
                root.findViewById(R.id.iv_share),
                root.findViewById(R.id.iv_delete),
                root.findViewById(R.id.g_edit)
            )
        }
    }
}
