/*
 * Waits five seconds, then logs a failure event; if the scope is cancelled during the delay, the
 * event is never logged.
 */
package com.synerix.android.lib.media.editor.ui

import analytics.EventTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MediaPlayerActivityReportFailedDestroyClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        EventTracker.logEvent("dev_fail_to_destroy_media_player")
    }
}
