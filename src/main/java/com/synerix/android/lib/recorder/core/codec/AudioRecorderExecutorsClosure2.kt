/*
 * Creates a new single-thread executor on each call, so its tasks run one at a time in order.
 */
package com.synerix.android.lib.recorder.core.codec

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object AudioRecorderExecutorsClosure2 : () -> ExecutorService {
    override operator fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
