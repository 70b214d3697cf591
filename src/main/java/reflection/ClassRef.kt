package reflection

/**
 * A [Classifier] that is also [Annotated].
 */
interface ClassRef<T : Any?> : Classifier, Annotated
