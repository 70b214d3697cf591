/*
 * Single app-wide main-thread scope; under SupervisorJob, one failing child leaves the others
 * running.
 */
package track

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppScope {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun get(): CoroutineScope = scope
}
