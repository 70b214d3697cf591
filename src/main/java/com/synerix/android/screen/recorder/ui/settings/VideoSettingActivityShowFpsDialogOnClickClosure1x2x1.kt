/*
 * A suspend function object that, when invoked in a coroutine, applies the chosen frame rate
 * through VideoSettingActivity.applyFps and then dismisses the dialog if one was given.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.DialogInterface
import com.synerix.android.lib.recorder.config.VideoFPS
import kotlinx.coroutines.CoroutineScope

internal class VideoSettingActivityShowFpsDialogOnClickClosure1x2x1(
    private val activity: VideoSettingActivity,
    private val context: Context,
    private val selFps: VideoFPS,
    private val dialog: DialogInterface?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        VideoSettingActivity.applyFps(activity, context, selFps)
        dialog?.dismiss()
    }
}
