package reflection

/**
 * Represents a property without arguments.
 */
 interface Property0Ref<out V : Any?> : PropertyRef<V>, Function0<V> {
    /**
     * Returns the delegate of this property.
     */
    val delegate: Any?

    /**
     * Returns the getter of this property.
     */
    val getter: Getter<V>

    /**
     * Represents a getter of a property.
     */
    interface Getter<out V : Any?> : PropertyRef.Getter<V>, Function0<V>
}
