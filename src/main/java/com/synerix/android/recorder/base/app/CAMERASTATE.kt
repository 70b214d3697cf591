/*
 * Three camera recording states: start, stop and idle.
 */
package com.synerix.android.recorder.base.app

enum class CAMERASTATE {
    START, STOP, IDLE
}
