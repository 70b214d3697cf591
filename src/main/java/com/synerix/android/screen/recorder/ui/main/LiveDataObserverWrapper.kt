/*
 * Adapts a Kotlin function into a LiveData Observer, and each change is passed straight to the
 * function.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * livedata observe wrapper
 */
class LiveDataObserverWrapper(val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Equality is decided by the wrapped function, so a new wrapper around the same function
     * equals an earlier one, and hashCode uses the function's hash to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                function == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode() = function.hashCode()
}
