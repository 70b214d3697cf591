/*
 * Suspend block that makes the held view clickable again; the coroutine scope argument is unused.
 */
package com.synerix.android.screen.recorder.ui.main

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class VideoViewModelOnStorageClickedClosure1x1(
    private val view: View
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.isClickable = true
    }
}
