/*
 * Holds stateless static helpers and shared instances in a companion object, and each helper works
 * only on its parameters.
 */
package com.synerix.android.lib.media.editor.model

import android.net.Uri
import java.io.IOException
import java.util.Collections

open class SharedState {
    companion object {
        @Volatile
        @JvmField
        var pendingItems: MutableList<Uri>? = null

        @JvmField
        val instance = SharedState()

        @JvmStatic
        @Throws(IOException::class)
        fun <T> appendElement(sb: StringBuilder, element: T, transform: ((T) -> CharSequence)?) {
            if (transform != null) {
                sb.append(transform.invoke(element))
            } else if (element == null || element is CharSequence) {
                sb.append(element as CharSequence?)
            } else if (element is Char) {
                sb.append(element)
            } else {
                sb.append(element.toString())
            }
        }

        @JvmStatic
        fun hashCapacity(capacity: Int): Int {
            if (capacity < 0) return capacity
            if (capacity < 3) return capacity + 1
            return if (capacity < 1073741824) {
                (capacity / .75f + 1.0f).toInt()
            } else Int.MAX_VALUE
        }

        @JvmStatic
        fun <K, V> firstEntryAsMap(m: LinkedHashMap<K, V>): Map<K, V> {
            // An empty map makes next() throw.
            val (key, value) = m.entries.iterator().next()
            return Collections.singletonMap(key, value)
        }

        @JvmField
        val sharedInstance = SharedState()

        @JvmField
        val defaultInstance = SharedState()

        @JvmStatic
        fun shiftIndex(i: Int): Int {
            return when (i) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }
    }
}
