/*
 * Adapts a one-argument function into an androidx Observer that hands each changed value straight
 * to that function.
 */
package com.synerix.android.screen.recorder.ui.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ForwardingObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(p0: Any?) {
        function(p0)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        val observer = other as? Observer<*>
        val functionClass = other as? FunctionAdapter
        // Two wrappers are equal only when the other object is both an Observer and a
        // FunctionAdapter delegating to an equal function.
        if (observer != null && functionClass != null) {
            return function == functionClass.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
