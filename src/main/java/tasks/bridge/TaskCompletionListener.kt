/*
 * Bridges a Play services Task to a suspended coroutine. When the task completes, an exception
 * resumes the continuation with a failure, a canceled task cancels it, and otherwise it resumes
 * with the task's result. The exception is checked before cancellation.
 */
package tasks.bridge

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation

internal class TaskCompletionListener<TResult>(
    private val continuation: CancellableContinuation<Any?>
) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        task.exception?.let {
            continuation.resumeWith(Result.failure(it))
        } ?: kotlin.run {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        }
    }

}
