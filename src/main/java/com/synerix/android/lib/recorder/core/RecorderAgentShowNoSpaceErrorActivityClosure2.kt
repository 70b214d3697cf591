/*
 * Suspend lambda that opens NoSpaceActivity as the root of a new task when the agent has an
 * application context, and does nothing otherwise.
 */
package com.synerix.android.lib.recorder.core

import android.content.Intent
import com.synerix.android.lib.recorder.ui.other.NoSpaceActivity
import kotlinx.coroutines.CoroutineScope

internal class RecorderAgentShowNoSpaceErrorActivityClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RecorderAgent.appContext?.let { context ->
            Intent(context, NoSpaceActivity::class.java)
                .apply {
                    // NEW_TASK allows the start from a non-activity context, and CLEAR_TASK
                    // removes any activities already in that task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }.let(context::startActivity)
        }
    }
}
