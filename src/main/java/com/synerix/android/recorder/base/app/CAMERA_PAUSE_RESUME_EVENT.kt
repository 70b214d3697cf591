/*
 * Camera pause and resume events, plus an idle value.
 */
package com.synerix.android.recorder.base.app

enum class CAMERA_PAUSE_RESUME_EVENT {
    PAUSE, RESUME, IDLE
}
