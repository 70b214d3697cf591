package reflection

import kotlin.reflect.KClassifier as Classifier

/**
 * A [Classifier] that is also [Annotated].
 */
interface ClassRef<T : Any?> : Classifier, Annotated
