package reflection

/**
 * A [FunctionRef] that returns [Unit].
 */
 interface VoidFunctionRef<V : Any?> : FunctionRef<Unit>
