/*
 * Lambda object that yields the same fixed message text whenever it is called.
 */
package com.synerix.android.lib.recorder.core

internal object RecorderAgentStartClosure2 : () -> String {

    override fun invoke(): String {
        return "A record is ongoing!"
    }
}
