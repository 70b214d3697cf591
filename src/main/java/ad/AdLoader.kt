/*
 * Keeps an ordered, mutable list of ad platforms, starting with the Admob one. create asks each
 * platform in list order and returns the first non-null panel, or null when none accepts the type.
 * init initialises only the platforms whose label is in the given set.
 */
package ad

import adsupport.AdmobAdFactory
import android.content.Context
import app.panel.ToolPanel

object AdLoader {

    interface Platform {
        val label: String

        fun init(context: Context)

        fun registerDevices(ids: List<String>)

        fun create(context: Context, type: Int, id: String, flags: Int): ToolPanel?
    }

    val adLoaders = mutableListOf<Platform>(AdmobAdFactory)

    fun create(context: Context, type: Int, id: String, flags: Int): ToolPanel? {
        adLoaders.forEach { platform ->
            platform.create(context, type, id, flags)?.let { return it }
        }
        return null
    }

    fun init(context: Context, labels: Set<String>) {
        adLoaders.filter { it.label in labels }.forEach { it.init(context) }
    }
}
