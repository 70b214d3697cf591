/*
 * Adapts a Kotlin function to a LiveData Observer, passing every changed value straight to that
 * function.
 */
package com.synerix.android.screen.recorder.ui.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        // Any observer that also exposes a function delegate is compared by that delegate, not
        // only LambdaObserver; hashCode uses the same function to stay consistent.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.functionDelegate
    }

    override fun hashCode(): Int = function.hashCode()
}
