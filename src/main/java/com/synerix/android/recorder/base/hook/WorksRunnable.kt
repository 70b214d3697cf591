/*
 * Runs a batch of tasks in list order, synchronously, on whichever thread calls run.
 */
package com.synerix.android.recorder.base.hook

import java.util.LinkedList

internal class WorksRunnable(private val works: LinkedList<Runnable>) : Runnable {
    override fun run() {
        for (work in works) {
            work.run()
        }
    }
}
