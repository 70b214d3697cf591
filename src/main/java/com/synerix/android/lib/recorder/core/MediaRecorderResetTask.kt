/*
 * Runnable that restarts recording through MediaRecorderEngine.startRecord on its running thread.
 */
package com.synerix.android.lib.recorder.core

internal class MediaRecorderResetTask(
    private val engine: MediaRecorderEngine
) : Runnable {

    override fun run() {
        MediaRecorderEngine.startRecord(engine)
    }

}
