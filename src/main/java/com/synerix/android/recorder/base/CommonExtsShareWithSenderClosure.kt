/*
 * Lazily supplies the constant message "shareWithSender exception" as a function.
 */
package com.synerix.android.recorder.base

internal object CommonExtsShareWithSenderClosure : Function0<String> {
    override fun invoke(): String = "shareWithSender exception"
}
