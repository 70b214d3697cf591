/*
 * Sends ad events to whichever EventHandler is installed in eventAgent, and does nothing while it
 * is null.
 */
package events

import android.content.Context
import android.os.Bundle

object AdEvents {

    var eventAgent: EventHandler? = null

    fun logEvent(context: Context?, name: String, bundle: Bundle?) {
        // The context is not passed on, and the handler receives the bundle before the name.
        eventAgent?.logEvent(bundle, name)
    }

    fun logCacheStatus(status: Int, context: Context?, unitId: String, ready: Boolean) {
        // Example: logCacheStatus(1, ctx, "u", true) logs "ad_cache_status" with status 1, unit_id
        // "u" and ready true.
        logEvent(context, "ad_cache_status", Bundle().apply {
            putInt("status", status)
            putString("unit_id", unitId)
            putBoolean("ready", ready)
        })
    }
}
