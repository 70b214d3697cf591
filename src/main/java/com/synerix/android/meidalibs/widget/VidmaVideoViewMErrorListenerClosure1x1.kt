/*
 * Builds, when invoked, a text line naming the error and message codes through CommonUtils name
 * lookups.
 */
package com.synerix.android.meidalibs.widget

import commons.CommonUtils

internal class VidmaVideoViewMErrorListenerClosure1x1(
    val errorCode: Int,
    val messageCode: Int
) : () -> String {
    override fun invoke(): String {
        return "Error = ${CommonUtils.errorName(errorCode)}, message = ${CommonUtils.messageName(messageCode)}"
    }
}
