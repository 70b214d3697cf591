package reflection

import kotlin.reflect.KCallable as Callable

/**
 * Represents a property.
 */
 interface PropertyRef<out V : Any?> : Callable<V>  {
    /**
     * Returns `true` if this property is a `const` property.
     */
    val isConst: Boolean

    /**
     * Returns `true` if this property is a `lateinit` property.
     */
    val isLateinit: Boolean

    /**
     * Represents a getter of a property.
     */
    interface Getter<out V : Any?> : FunctionRef<V>
}
