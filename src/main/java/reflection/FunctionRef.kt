package reflection

import kotlin.reflect.KCallable as Callable

/**
 * Represents a callable function and its modifiers.
 */
 interface FunctionRef<out R : Any?> : Callable<R>, Function<R> {
    /**
     * Returns `true` if this function is external.
     */
    val isExternal: Boolean

    /**
     * Returns `true` if this function is an infix function.
     */
    val isInfix: Boolean

    /**
     * Returns `true` if this method is an inline method.
     */
    val isInline: Boolean

    /**
     * Returns `true` if this function is an operator.
     */
    val isOperator: Boolean

    /**
     * Returns `true` if this function is a suspend function.
     */
    override val isSuspend: Boolean
}
