/*
 * Opens the system image picker with the activity's imagePickRequestCode so its result can be
 * matched; runCatching hides any launch failure.
 */
package com.synerix.android.lib.feedback

import android.content.Intent
import android.provider.MediaStore
import android.view.View

class PickImageClickListener(val activity: FeedbackActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        kotlin.runCatching {
            activity.startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                activity.imagePickRequestCode
            )
        }
    }
}
