/*
 * On click, pauses the MediaEditActivity's video and opens MediaBGMListActivity for a result,
 * which returns to that activity's onActivityResult with request code 105; target must be a
 * MediaEditActivity.
 */
package com.synerix.android.lib.facecam

import android.content.Intent
import android.view.View
import com.synerix.android.lib.media.editor.ui.MediaBGMListActivity
import com.synerix.android.lib.media.editor.ui.MediaEditActivity

class VideoTrimListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = target as MediaEditActivity
        activity.mBinding.recorderVideoView.pause()
        activity.startActivityForResult(Intent(activity, MediaBGMListActivity::class.java), 105)
    }
}
