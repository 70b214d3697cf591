/*
 * Player lifecycle states; san.video branches on their ordinals, so order matters.
 */
package san.playback;

public enum AdChoiceView {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACKCOMPLETED,
    END,
    ERROR
}
