/*
 * Hides the main activity's trash tips layout after waiting five seconds, unless the coroutine's
 * job was cancelled during the wait; a scope with no job still hides it.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import com.synerix.android.lib.feedback.Utf8Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class VideosFragmentMoveVideosToTrashClosure5(private val mainActivity: MainActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Utf8Util.waitMillis(5000L)
        if (scope.coroutineContext[Job]?.isActive != false) {
            mainActivity.getTrashTipsLayout().visibility = View.GONE
        }
    }
}
