/*
 * Holds one process-wide flag, volatile so that writes are seen across threads.
 */
package feature

object FeatureState {

    object Status {
        @Volatile
        var active = false
    }
}
