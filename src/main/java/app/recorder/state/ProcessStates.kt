/*
 * True only for Countdown or Grant; Idle, null and every other state give false.
 */
package app.recorder.state

object ProcessStates {

    @Synchronized
    fun isIdleOrGranted(state: ProcessState?): Boolean {
        return state is ProcessState.Countdown || state is ProcessState.Grant
    }
}
