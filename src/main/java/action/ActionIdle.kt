package action

import app.recorder.state.RecorderStatus

object ActionIdle : RecorderStatus {

    var speedModeOn = false

    override val isRecording: Boolean
        get() = false

    override val isPaused: Boolean
        get() = false

    override val isMicEnabled: Boolean
        get() = speedModeOn

    override val state: Int
        get() = 0
}
