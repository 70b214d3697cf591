/*
 * Read-only view of recording, pause and mic flags plus an integer state.
 */
package app.recorder.state

interface RecorderStatus {
    val isRecording: Boolean
    val isPaused: Boolean
    val isMicEnabled: Boolean
    val state: Int
}
