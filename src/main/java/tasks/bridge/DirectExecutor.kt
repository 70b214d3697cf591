/*
 * Executor that runs each Runnable at once, on the calling thread.
 */
package tasks.bridge

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
    override fun execute(r: Runnable) {
        r.run()
    }
}
