/*
 * Names the user control actions that RecordController broadcasts.
 */
package com.synerix.android.lib.recorder.ui.controller

enum class ControlEvent {
    StartRecord,
    PauseRecord,
    ResumeRecord,
    StopRecord,
    TakeSnapShot,
    GotoMediaList,
    GotoHome,
    Exit
}
