package reflection

/**
 * Represents a mutable property that takes two arguments.
 */
 interface MutableProperty2Ref<D : Any?, E : Any?, V : Any?> : Property2Ref<D, E, V>, PropertyRef<V> {
    /**
     * Returns the setter of this mutable property.
     */
    val setter: Setter<D, E, V>

    /**
     * Represents a setter of a property.
     */
    interface Setter<in D : Any?, in E : Any?, V : Any?> : VoidFunctionRef<V>, Function3<D, E, V, Unit>
}
