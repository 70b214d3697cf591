/*
 * The sink that receives named events with optional bundles, and structured EventInfo records.
 */
package events

import android.os.Bundle

interface EventHandler {

    fun logEvent(bundle: Bundle?, eventName: String)

    fun onEvent(event: EventInfo)
}
