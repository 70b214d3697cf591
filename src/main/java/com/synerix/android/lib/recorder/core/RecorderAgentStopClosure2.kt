/*
 * Fills an analytics Bundle with three strings: the projection tag, the agent's screen
 * orientation, and the recording duration rounded up into a coarse bucket label.
 */
package com.synerix.android.lib.recorder.core

import android.os.Bundle
import app.recorder.ScreenRecorder

internal object RecorderAgentStopClosure2 : Function1<Bundle, Unit> {
    override fun invoke(toPutEvent2: Bundle) {
        toPutEvent2.putString("from", ScreenRecorder.projectionTag)
        val string = RecorderAgent.screenOrientation
        toPutEvent2.putString("orientation", string)

        // Integer division by 1000 drops the remainder. For example, 125400 gives 125, which is
        // above 120 and at most 240, so the label is "4m".
        val time = (ScreenRecorder.getRecordingDuration() / 1000)
        toPutEvent2.putString("time",
            if (time <= 60L) {
                // Round up to the next 5-second bucket.
                var i = 1
                // Finds the smallest i of at least 1 with i*5 >= time, so 0 through 5 all give
                // "5s". For example, 23 stops at i=5 and gives "25s".
                while (time - i * 5 > 0) {
                    i++
                }
                "${i * 5}s"
            }else if (time <= 2 * 60L){
                "2m"
            } else if (time <= 4 * 60L) {
                "4m"
            } else if (time <= 6 * 60L) {
                "6m"
            }else if (time <= 8 * 60L) {
                "8m"
            } else if (time <= 10 * 60L) {
                "10m"
            } else if (time <= 15 * 60L) {
                "15m"
            } else if (time <= 30 * 60L) {
                "0.5h"
            } else if (time <= 60 * 60L) {
                "1h"
            } else if (time <= 2 * 60 * 60L) {
                "2h"
            } else {
                "2h_plush"
            }
        )
    }
}
