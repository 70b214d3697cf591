/*
 * Class whose single property, label, is a read-only nullable String initialized to null.
 */
package app.media

class ProcessingState {

    val label: String? = null

}
