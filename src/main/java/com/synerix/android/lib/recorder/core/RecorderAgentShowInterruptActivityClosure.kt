/*
 * Suspend lambda that opens RecorderErrorActivity as the root of a new task and passes whether a
 * restart is requested, adding a message only for restart requests.
 */
package com.synerix.android.lib.recorder.core

import android.content.Intent
import com.synerix.android.lib.recorder.ui.other.RecorderErrorActivity
import kotlinx.coroutines.CoroutineScope
import vidma.screenrecorder.videorecorder.videoeditor.lite.R

internal class RecorderAgentShowInterruptActivityClosure(
    private val requestRestart: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When appContext is null, nothing is launched and no error is raised.
        RecorderAgent.appContext?.let { context ->
            Intent(context, RecorderErrorActivity::class.java)
                .apply {
                    // NEW_TASK is needed because the activity is started from an application
                    // context, and CLEAR_TASK removes any activities already in that task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("error_req_start", requestRestart)
                    // The message extra reads appContext again, which was non-null at the check
                    // above.
                    if (requestRestart) {
                        putExtra(
                            "error_message",
                            RecorderAgent.appContext!!.getString(R.string.vidma_unexpected_error_simple_tip)
                        )
                    }
                }.let(context::startActivity)
        }
    }
}
