package com.synerix.android.lib.media.editor.model

import com.google.android.gms.internal.ads.fq0
import com.google.android.gms.internal.ads.ja0
import com.google.android.gms.internal.ads.sm1
import com.google.android.gms.internal.ads.tm0
import com.google.android.gms.internal.measurement.aa_2
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.sync.a_2
import q8.l_2
import t9.x0
import t9.z0
import java.io.IOException
import java.util.Collections

open class SharedState : sm1, x0 {
    override fun zza_3(response: Any) {
        (response as l_2).zze()
    }

    override fun zza_5(): Any {
        z0.a
        return aa_2.d.zza().a().toInt()
    }
    companion object {
        @Volatile
        @JvmField
        var pendingItems: List<*>? = null

        @JvmField
        val lock = tm0(0)

        @JvmField
        val executor = fq0()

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
            val (key, value) = m.entries.iterator().next()
            return Collections.singletonMap(key, value)
        }

        @JvmField
        val handler = ja0(1)

        @JvmField
        val LOCKED_STATE = Symbol("LOCKED")

        @JvmField
        val UNLOCKED_STATE = Symbol("UNLOCKED")

        @JvmField
        val lockedMutex = a_2(LOCKED_STATE)

        @JvmField
        val unlockedMutex = a_2(UNLOCKED_STATE)

        @JvmField
        val unlockFail = Symbol("UNLOCK_FAIL")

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
