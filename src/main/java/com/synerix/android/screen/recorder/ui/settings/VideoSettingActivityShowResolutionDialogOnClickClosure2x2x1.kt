/*
 * Coroutine body that applies the chosen resolution to the video settings and then closes the
 * dialog, if there is one.
 */
package com.synerix.android.screen.recorder.ui.settings

import android.content.Context
import android.content.DialogInterface
import com.synerix.android.lib.recorder.config.VideoResolution
import kotlinx.coroutines.CoroutineScope

internal class VideoSettingActivityShowResolutionDialogOnClickClosure2x2x1(
    private val activity: VideoSettingActivity,
    private val context: Context,
    private val selResolution: VideoResolution,
    private val dialog: DialogInterface?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The dialog closes only after the resolution has been applied.
        VideoSettingActivity.applyResolution(activity, context, selResolution)
        dialog?.dismiss()
    }
}
