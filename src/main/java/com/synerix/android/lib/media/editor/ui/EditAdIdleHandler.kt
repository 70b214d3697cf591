/*
 * Idle handler that preloads ads for two placements when the main thread's queue first goes idle,
 * then clears the activity's reference to it.
 */
package com.synerix.android.lib.media.editor.ui

import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.AdLoadWrapper

class EditAdIdleHandler(private val activity: MediaEditActivity) :
    MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        val editActivity = activity
        AdLoadWrapper(
            editActivity,
            listOf(
                "editing_video_exporting",
                "editing_edit_saved"
            )
        ).load()
        editActivity.idleHandler = null
        // Returning false removes the handler from the queue, so the load runs only once.
        return false
    }
}
