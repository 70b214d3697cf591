/*
 * Names the states a recording session can be in.
 */
package com.synerix.android.lib.recorder.contract

enum class RecordState {
    Idle, Grant, CheckMic, Countdown, Start, Recording, Pause, Resume, End, Error;

}
