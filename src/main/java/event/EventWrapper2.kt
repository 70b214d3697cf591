/*
 * Hands its content out only once through getContentIfNotHandled; later calls get null.
 * peekContent returns the content regardless.
 */
package event

open class EventWrapper2<out T>(val content: T) {

    var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
