/*
 * A suspending callback that keeps trying to prepare the recorder, waiting 200 ms between failed
 * attempts. It then runs either the success action or the fail action once.
 */
package com.synerix.android.screen.recorder.util

import androidx.appcompat.app.AppCompatActivity
import com.synerix.android.lib.recorder.impl.RecorderImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ActivityExtStartRecordControllerClosure(
    private val activity: AppCompatActivity,
    private val foreground: Boolean,
    private val timeoutMillis: Int,
    private val successAction: (() -> Unit)?,
    private val failAction: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var cost = 0
        var started = true
        // Retry every 200 ms until the recorder starts or the timeout is used up
        while (true){
            try {
                RecorderImpl.prepare(activity.applicationContext, foreground)
            } catch (e: Throwable){
                cost += 200
                // cost counts waits, not real time. With timeoutMillis 500, the failures at cost
                // 200 and 400 retry, and the third failure gives up.
                if(cost <= timeoutMillis){
                    delay(200)
                    continue
                }
                started = false
            }
            // started turns false only on the timeout path, so a single successful prepare runs
            // successAction.
            if (started) {
                successAction?.invoke()
            } else {
                failAction?.invoke()
            }
            return
        }
    }
}
