/*
 * Corruption handler whose override rethrows every CorruptionException it receives and never
 * supplies a replacement value.
 */
package app.datastore

import androidx.datastore.core.CorruptionException

class ThrowingCorruptionHandler<T> : androidx.datastore.core.a_2<T> {
    override fun a(ex: CorruptionException): T {
        throw ex
    }

}
