/*
 * An executor and a post helper that both queue work on a single handler bound to the main looper.
 * Work always runs later on the main thread, even when queued from it.
 */
package core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object MainThreadExecutor : Executor {

    val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
