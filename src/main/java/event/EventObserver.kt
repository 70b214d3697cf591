/*
 * Observes wrapped events and passes each event's content to the callback once, skipping any event
 * already handled.
 */
package event

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<EventWrapper2<T>> {

    override fun onChanged(value: EventWrapper2<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
