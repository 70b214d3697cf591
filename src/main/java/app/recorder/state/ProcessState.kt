/*
 * Closed set of recording-process states; only End carries data, a success flag and an optional
 * picUri, defaulting to false and null.
 */
package app.recorder.state

import android.net.Uri

sealed class ProcessState {
    object Idle: ProcessState()
    object Error: ProcessState()
    object Grant: ProcessState()
    object Countdown: ProcessState()

    data class End(val isSuccess: Boolean = false, val picUri: Uri? = null) : ProcessState()
}
