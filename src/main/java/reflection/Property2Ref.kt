package reflection

/**
 * Represents a property that takes two arguments.
 */
 interface Property2Ref<D : Any?, E : Any?, out V : Any?> : PropertyRef<V>, Function2<D, E, V> {
    /**
     * Returns the delegate of this property for the given arguments.
     */
    fun getDelegate(first: D, second: E): Any?

    /**
     * Returns the getter of this property.
     */
    val getter: Getter<D, E, V>

    /**
     * Represents a getter of a property.
     */
    interface Getter<D : Any?, E : Any?, out V : Any?> : PropertyRef.Getter<V>, Function2<D, E, V>
}
