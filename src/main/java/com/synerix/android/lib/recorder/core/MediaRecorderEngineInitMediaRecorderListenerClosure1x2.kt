/*
 * Returns a fixed text naming the error listener and RecordState.Error.
 */
package com.synerix.android.lib.recorder.core

internal object MediaRecorderEngineInitMediaRecorderListenerClosure1x2 : () -> String {
    override fun invoke(): String {
        return "-- setOnErrorListener RecordState.Error--"
    }
}
