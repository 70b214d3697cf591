package reflection

/**
 * Marker for an [Annotated] element.
 */
interface Annotatable : Annotated
