/*
 * Reports a fixed idle status: never recording or paused, with the microphone flag mirroring the
 * mutable speedModeOn and state read from the countdown setting.
 */
package action

import app.recorder.state.RecorderStatus
import com.synerix.android.screen.recorder.ui.settings.SettingsPref

object ActionIdle : RecorderStatus {

    var speedModeOn = false

    override val isRecording: Boolean
        get() = false

    override val isPaused: Boolean
        get() = false

    override val isMicEnabled: Boolean
        get() = speedModeOn

    override val state: Int
        get() = SettingsPref.getCountdown()
}
