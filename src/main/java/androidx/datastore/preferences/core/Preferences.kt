/*
 * Defines the abstract preferences map and its Key type, whose equality and hashing depend only on
 * the name.
 */
package androidx.datastore.preferences.core

abstract class Preferences {

    abstract fun asMap(): Map<Key<*>, Any>

    class b_3<T>

    class Key<T>(val name: String) {

        override fun equals(other: Any?): Boolean {
            // The type argument is ignored, so Key<Int>("a") equals Key<String>("a").
            return if (other is Key<*>) name == other.name else false
        }

        override fun hashCode(): Int = name.hashCode()

        override fun toString(): String = name
    }
}
