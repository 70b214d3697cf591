package reflection

import java.lang.annotation.Annotation

/**
 * Represents an annotated element.
 *
 * See also [Java Annotations][java.lang.annotation.Annotation].
 */
 interface Annotated {
    /**
     * Returns a list of the annotations present on this element.
     */
    val annotations: List<Annotation>
}
