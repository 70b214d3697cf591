/*
 * Holds a shared, nullable LiveData slot for visibility, and an Observer wrapper whose equality
 * and hash follow the wrapped function rather than the wrapper object.
 */
package com.synerix.android.lib.recorder.ui.glance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

object GlanceStateHolder {
    /**
     * Starts null and is never set here, so every reader must handle the unset case.
     */
    var visibilityLive: MutableLiveData<Boolean>? = null

    // Observer backed by a function; equal to any observer adapter wrapping the same function
    class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(t: T) {
            function.invoke(t)
        }

        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                function == other.getFunctionDelegate()
            } else false
        }

        /**
         * Hashing the function keeps equal observers hashing alike, matching how equals compares
         * delegates.
         */
        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
