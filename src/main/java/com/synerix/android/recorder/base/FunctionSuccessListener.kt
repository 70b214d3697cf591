/*
 * Adapts a Kotlin function to the Play services OnSuccessListener, passing each result straight to
 * it.
 */
package com.synerix.android.recorder.base

import com.google.android.gms.tasks.OnSuccessListener

// 实现函数式监听器的帮助类
class FunctionSuccessListener<T: Any?>(private val function: (T) -> Unit) :
    OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        function(result)
    }
}
