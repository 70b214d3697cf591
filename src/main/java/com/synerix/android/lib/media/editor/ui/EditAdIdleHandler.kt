package com.synerix.android.lib.media.editor.ui

import android.os.MessageQueue
import com.synerix.android.recorder.base.ad.AdLoadWrapper
import com.google.android.gms.internal.ads.i01

class EditAdIdleHandler(private val activity: MediaEditActivity) :
    MessageQueue.IdleHandler {

    override fun queueIdle(): Boolean {
        val editActivity = activity
        AdLoadWrapper(
            editActivity,
            i01.i(
                "editing_video_exporting",
                "editing_edit_saved"
            )
        ).load()
        editActivity.idleHandler = null
        return false
    }
}
