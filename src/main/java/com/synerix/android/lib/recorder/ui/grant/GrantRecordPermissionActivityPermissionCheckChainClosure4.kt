/*
 * A chain step that announces a granted permission to the image and video action channels. Calling
 * the object runs postGrantEvents, which posts a Grant event to the image channel first and then
 * to the video channel.
 */
package com.synerix.android.lib.recorder.ui.grant

import com.synerix.android.recorder.base.app.ImageAction
import com.synerix.android.recorder.base.app.VideoAction
import events.ActionChannels
import events.ImageActionEvent
import events.VideoActionEvent

object GrantRecordPermissionActivityPermissionCheckChainClosure4 : () -> Unit {
    override operator fun invoke() {
        postGrantEvents()
    }

    fun postGrantEvents() {
        val videoChannel = ActionChannels.videoChannel
        val imageChannel = ActionChannels.imageChannel
        // Uses safe calls, so a channel that is null gets no event and nothing fails.
        imageChannel?.setValue(ImageActionEvent(ImageAction.Grant))
        ActionChannels.videoChannel?.setValue(VideoActionEvent(VideoAction.Grant))
    }
}
