/*
 * Adapts a Kotlin function to a LiveData Observer.
 */
package com.synerix.android.recorder.base.ad

import androidx.lifecycle.Observer

// 实现函数式监听器的帮助类
class FunctionObserver<T: Any?>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * LiveData finds observers by equals, so a new wrapper around the same function counts as the
     * same observer when added or removed.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int = function.hashCode()
}
